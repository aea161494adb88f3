package viewholder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of a toggle row: icon, title, detail and the expand icon, kept in the row's tag.
 */
public class ItemViewHolder {
    public ImageView iconView;
    public TextView titleView;
    public TextView detailView;
    public ImageView expandIcon;
}

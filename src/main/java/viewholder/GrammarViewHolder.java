package viewholder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of a bookmarked topic row: the title and the delete icon, kept in the row's tag.
 */
public class GrammarViewHolder {
    public TextView titleView;
    public ImageView deleteIcon;
}

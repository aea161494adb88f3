package holder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of a row with a title, a meaning, a delete/bookmark icon and a menu button, kept in the
 * row's tag.
 */
public class MeaningViewHolder {
    public TextView titleText;
    public TextView meaningText;
    public ImageView deleteIcon;
    public ImageView menuButton;
}

package holder;

import android.widget.TextView;

/**
 * Views of a search suggestion row: the keyword and its meaning, kept in the row's tag.
 */
public class ResultViewHolder {
    public TextView keyword;
    public TextView meaning;
}

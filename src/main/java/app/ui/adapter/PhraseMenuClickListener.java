/*
 * Opens the popup menu for one bookmarked phrase row. Its fields are copied when the row is bound.
 * Item 0 is ticked when remember is 1, and item 2 reads "Remove bookmark" when the flag is 1.
 * PhraseMenuItemListener then reads these same fields.
 */
package app.ui.adapter;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.bratedex.app.en.engrammars.R;

import model.BookmarkItem;

class PhraseMenuClickListener implements View.OnClickListener {
    /**
     * Only the value 1 counts as set; any other value is treated as unset.
     */
    final int isRemembered;
    final int isBookmarked;
    final BookmarkItem bookmark;
    final int position;
    final PhraseListAdapter phraseListAdapter;

    PhraseMenuClickListener(PhraseListAdapter adapter,int remembered,int bookmarked,BookmarkItem item,int itemPosition){
        phraseListAdapter=adapter;
        isRemembered=remembered;
        isBookmarked=bookmarked;
        bookmark=item;
        position=itemPosition;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popup = new PopupMenu(phraseListAdapter.context,v);
        popup.inflate(R.menu.menu_popupdown);
        // Items are reached by index, so the menu must keep remember at index 0 and bookmark at
        // index 2.
        if(isRemembered==1)
            popup.getMenu().getItem(0).
                    setChecked(true);
        else
            popup.getMenu().getItem(0).
                    setChecked(false);

        if(isBookmarked==1)
            popup.getMenu().getItem(2).setTitle("Remove bookmark");
        else
            popup.getMenu().getItem(2).setTitle("Bookmark");
        popup.show();
        popup.setOnMenuItemClickListener(new PhraseMenuItemListener(this));
    }
}

/*
 * Opens the overflow popup for one WordListAdapter row, using the row's remembered and bookmark
 * values, entry, position and id, all fixed when getView created this listener. Menu item 0 is
 * checked only when remembered is 1, and item 2's title follows bookmarked. Clicks go to a new
 * MenuItemListener that reads these same fields.
 */
package app.ui.adapter;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.bratedex.app.en.engrammars.R;

import model.WordEntry;

class OverflowMenuListener implements View.OnClickListener {

    final WordListAdapter adapter ; 
    final int remembered, bookmarked, id; 
    final WordEntry entry;
    final int position;

    OverflowMenuListener(WordListAdapter ad,int rem, int book, WordEntry en,int pos,int entryId) {
        position = pos;
        adapter = ad;
        remembered = rem;
        bookmarked = book;
        entry = en;
        id = entryId;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popup = new PopupMenu(adapter.context, v);
        popup.inflate(R.menu.irregular_list_overflow_menu);
        if (remembered == 1) {
            popup.getMenu().getItem(0).setChecked(true);
        } else {
            popup.getMenu().getItem(0).setChecked(false);
        }

        if (bookmarked == 1) {
            popup.getMenu().getItem(2).setTitle("Remove bookmark");
        } else {
            popup.getMenu().getItem(2).setTitle("Bookmark");
        }
        popup.show();
        popup.setOnMenuItemClickListener(new MenuItemListener(this));

    }
}

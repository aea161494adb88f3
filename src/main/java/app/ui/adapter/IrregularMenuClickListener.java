/*
 * Builds the popup menu for one irregular verb row. The list adapter creates one of these per row
 * bind, copying that bind's verb, flags, position and texts into final fields. On click it
 * inflates the shared menu, ticks item 0 when the verb is remembered and titles item 2 by bookmark
 * state. It then hands itself to IrregularMenuItemListener, which reads the same fields when an
 * item is picked.
 */
package app.ui.adapter;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.bratedex.app.en.engrammars.R;

import model.IrregularVerb;

class IrregularMenuClickListener implements View.OnClickListener {
    /**
     * Snapshots taken at bind time; they are not re-read from the verb when the menu opens.
     */
    final boolean isRemembered;
    final boolean isBookmarked;
    final IrregularVerb verb;
    final int position;
    final IrregularVerbListAdapter adapter;
    final String form1;
    final String form2;
    final String form3;
    final String meaning;
    final int verbId;

    IrregularMenuClickListener(IrregularVerbListAdapter listAdapter,boolean remembered,boolean bookmarked,
                               IrregularVerb v,int pos,String f1,String f2,String f3,String me,int id){
        adapter=listAdapter;
        isRemembered=remembered;
        isBookmarked=bookmarked;
        verb=v;
        position =pos;
        form1=f1;
        form2=f2;
        form3=f3;
        meaning=me;
        verbId=id;
    }

    @Override
    public void onClick(View v) {

        PopupMenu popup = new PopupMenu(adapter.context,v);
        popup.inflate(R.menu.menu_popupdown);
        // Items are reached by index, so the menu resource must keep remember at index 0 and
        // bookmark at index 2.
        if(isRemembered)
            popup.getMenu().getItem(0).
                    setChecked(true);
        else
            popup.getMenu().getItem(0).
                    setChecked(false);

        if(isBookmarked)
            popup.getMenu().getItem(2).setTitle("Remove bookmark");
        else
            popup.getMenu().getItem(2).setTitle("Bookmark");

        popup.show();
        popup.setOnMenuItemClickListener(new IrregularMenuItemListener(this));
    }

}

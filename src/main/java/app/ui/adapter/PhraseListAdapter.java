/*
 * Array-backed list of bookmarked phrasal verbs; each row shows the phrase and its meaning with a
 * delete icon and a popup menu. getView reuses rows through MeaningViewHolder, chooses the layout
 * from the theme when a row is inflated, and passes this bind's item, flags and position to
 * PhraseMenuClickListener. Items must be BookmarkItem instances.
 */
package app.ui.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.preference.PreferenceManager;

import com.bratedex.app.en.engrammars.R;

import java.util.ArrayList;

import grammar.DatabaseManager;
import holder.MeaningViewHolder;
import model.BookmarkItem;

public class PhraseListAdapter extends ArrayAdapter {
     Context context;
    /**
     * This is the list passed to the superclass; PhraseMenuItemListener removes rows from it
     * directly.
     */
    ArrayList items;
    int layoutResId;
    /**
     * Written by PhraseMenuItemListener when a row is copied.
     */
    ClipData clipData;
    ClipboardManager clipboardManager;


    public PhraseListAdapter(Context context, int layoutResourceId, ArrayList data){
        super(context,layoutResourceId,data);
        this.context=context;
        this.items=data;
        this.layoutResId=layoutResourceId;
    }

    public View getView(final int position,View convertView,ViewGroup parent){

        View row=convertView;
        MeaningViewHolder holder=null;

        if (row == null)
        {
            String theme= PreferenceManager.getDefaultSharedPreferences(context).getString("theme_preference_updated","1");
            if(theme.equals("1")){
                LayoutInflater inflater = LayoutInflater.from(context);
                // The theme is read only here, so a recycled row keeps the layout it was inflated
                // with.
                row = inflater.inflate(R.layout.cardview_item_irrverb_doubleview, parent, false);
            }else{
                LayoutInflater inflater = LayoutInflater.from(context);
                row = inflater.inflate(R.layout.cardview_item_irrbverb, parent, false);
            }
            holder = new MeaningViewHolder();
            holder.titleText = row.findViewById(R.id.txt_item_meaning_1);
            holder.meaningText = row.findViewById(R.id.txt_item_meaning_2);
            holder.deleteIcon = row.findViewById(R.id.img_delete);
            holder.menuButton = row.findViewById(R.id.button_menu);
            row.setTag(holder);
        }else
        {
            holder = (MeaningViewHolder) row.getTag();
        }

        // Throws ClassCastException if the list holds any other type.
        final BookmarkItem item = (BookmarkItem) items.get(position);
        // Both values are ints where only 1 means set.
        final int isRemembered=item.getRemember();
        final int isBookmarked=item.getFlag();
        holder.titleText.setText(item.getPhrasalVerb() );
        holder.meaningText.setText(item.getMeaning());
        // Delete always clears the flag and removes the row by the bind-time position; with 4
        // rows, deleting index 1 moves indexes 2 and 3 to 1 and 2.
        holder.deleteIcon.setOnClickListener( new View.OnClickListener() {
            @Override public void onClick(final View view) {
                DatabaseManager.getInstance().setPhrasalFlag(item.getId(), false);
                items.remove(position);
                notifyDataSetChanged();
            }});
        holder.menuButton.setOnClickListener(new PhraseMenuClickListener(this,isRemembered,isBookmarked,item,position));
        return row;
    }

}

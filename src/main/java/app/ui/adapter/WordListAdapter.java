/*
 * Shows a list of WordEntry items, each with a keyword, an HTML meaning, a delete icon and an
 * overflow menu. getView inflates a day or night row only when no view is recycled, caches the
 * child views in a MeaningViewHolder, and then rebinds the text and fresh listeners for the entry
 * at that position. The delete icon clears the entry's flag in the database and removes the entry
 * from items, the list that was also given to the ArrayAdapter constructor.
 */
package app.ui.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.preference.PreferenceManager;

import com.bratedex.app.en.engrammars.R;

import java.util.ArrayList;

import grammar.DatabaseManager;
import holder.MeaningViewHolder;
import model.WordEntry;

/**
 * items is a raw list, and getView casts each element to WordEntry, so it must hold only WordEntry
 * objects.
 */
public class WordListAdapter extends ArrayAdapter {

    Context context;
    ArrayList items;
    int resourceId;

    public WordListAdapter(Context context, int resourceId,ArrayList items) {
        super(context, resourceId,items);
        this.context = context;
        this.items = items;
        this.resourceId = resourceId;

    }

    ClipboardManager clipboardManager;
    ClipData clipData;

    @Override
    public View getView(final int position,View convertView, ViewGroup parent) {

        MeaningViewHolder holder = null;

        if(convertView == null)
        {
            LayoutInflater inflater;
            SharedPreferences globalPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            String finalTheme = globalPreferences.getString("theme_preference_updated", "1");
            // Only "2" picks the night row. Any other value, including the default "1", picks the
            // day row.
            if(finalTheme.equals("2"))
            {
                 inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.irregular_list_item_night,parent,false);
            }
            else
            {
                inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.irregular_list_item,parent,false);
            }

            holder = new MeaningViewHolder();
            holder.titleText = convertView.findViewById(R.id.word_v1);
            holder.meaningText = convertView.findViewById(R.id.meaning_v1);
            holder.deleteIcon  = convertView.findViewById(R.id.topic_list_delete_button);
            holder.menuButton = convertView.findViewById(R.id.menu_button);
            convertView.setTag(holder);
        }
        else
        {
            holder = (MeaningViewHolder) convertView.getTag();
        }

        // position indexes items directly, so items must not shrink between a change and the
        // notifyDataSetChanged that follows it.
        final WordEntry entry  = (WordEntry) items.get(position);

        int isRemembered = entry.getRemembered();
        final int isbookmark = entry.getFlag();
        final int _id = entry.getId();

        holder.titleText.setText(entry.getKeyword());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.meaningText.setText(Html.fromHtml(entry.getMeaning(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.meaningText.setText(Html.fromHtml(entry.getMeaning()));
        }

        // position is captured at bind time. After the removal, notifyDataSetChanged rebinds the
        // visible rows, so the remaining rows get listeners with their shifted positions.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatabaseManager.getInstance().setIdiomFlag(entry.getId(),false);
                items.remove(position);
                notifyDataSetChanged();
            }
        });

        // A new listener is built on every bind, so the popup always reflects the values read in
        // this call.
        holder.menuButton.setOnClickListener(new OverflowMenuListener(WordListAdapter.this,isRemembered,isbookmark,entry,position,_id));
        return convertView;
    }


}

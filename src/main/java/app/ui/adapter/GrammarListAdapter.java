/*
 * Lists GrammarItem names in a ListView and lets each row be removed with its delete icon. getView
 * recycles rows through a GrammarViewHolder stored in the view tag and picks the layout from the
 * theme preference read at construction. Tapping the delete icon calls
 * ShowGrammarViewpagerActivity.setBookmark(0, id) for the item, removes it from the list and
 * redraws.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.preference.PreferenceManager;

import com.bratedex.app.en.engrammars.Activity.ShowGrammarViewpagerActivity;
import com.bratedex.app.en.engrammars.R;

import java.util.ArrayList;

import model.GrammarItem;
import viewholder.GrammarViewHolder;

public class GrammarListAdapter extends ArrayAdapter
{
	Typeface typeface;
	Context context;
	int layoutRes;
	private ArrayList items;
	String themeSetting;
	public GrammarListAdapter(Context _context, int layoutResId, ArrayList<GrammarItem> listItems)
	{
		super(_context, layoutResId, listItems);
		
		this.context = _context;
		// Kept so that getView can read items by position and the delete handler can remove them.
		this.items = listItems;
		this.layoutRes = layoutResId;
		themeSetting = PreferenceManager.getDefaultSharedPreferences(_context).getString("theme_preference_updated", "1");
		typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/RobotoCondensed-Regular.ttf");
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		GrammarViewHolder holder = null;
		
		if(convertView == null)
		{
			LayoutInflater inflater;
			if(themeSetting.equals("2"))
				inflater = LayoutInflater.from(this.context);
			else
				inflater = LayoutInflater.from(this.context);
			
			// "2" gives grammar_item_old and any other value gives grammar_item.
			convertView = inflater.inflate(themeSetting.equals("2") ? R.layout.grammar_item_old:R.layout.grammar_item, parent, false);
			holder = new GrammarViewHolder();
			holder.titleView = convertView.findViewById(R.id.textView1);
			holder.deleteIcon = convertView.findViewById(R.id.deleteButton);
			
			// The holder is stored in the tag, so recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		}
		else
		{
			holder = (GrammarViewHolder) convertView.getTag();
		}
		
		final GrammarItem item = (GrammarItem) items.get(position);
		
		if(item != null)
		{
			holder.titleView.setTypeface(typeface);
			holder.titleView.setText(item.getName());
		}
		
		// Set again on every bind, because a recycled row still carries the listener of the item
		// it showed before; the listener captures this bind's item and position.
		holder.deleteIcon.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				ShowGrammarViewpagerActivity.setBookmark(0,item.getId());
				// Removing shifts every later item down one place; notifyDataSetChanged rebinds
				// the rows so their listeners capture the new positions. Example: deleting
				// position 2 of 5 moves the former position 3 to 2.
				items.remove(position);
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}
}

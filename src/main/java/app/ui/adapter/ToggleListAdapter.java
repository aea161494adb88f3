/*
 * Shows ListItem rows with an icon, a title and detail text, plus an arrow that shows or hides the
 * details. getView recycles rows through an ItemViewHolder stored in the view tag, fills them from
 * the item at the position, and attaches a click listener that switches the detail view between
 * GONE and VISIBLE and swaps the arrow to match.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bratedex.app.en.engrammars.R;

import java.util.ArrayList;

import model.ListItem;
import viewholder.ItemViewHolder;

public class ToggleListAdapter extends ArrayAdapter
{
	Typeface typeface;
	Context context;
	int layoutRes;
	private ArrayList items;
	public ToggleListAdapter(Context _context, int layoutRes, ArrayList<ListItem> listItems)
	{
		super(_context, layoutRes, listItems);
		
		this.context = _context;
		this.items = listItems;
		this.layoutRes = layoutRes;
		
		typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/RobotoCondensed-Regular.ttf");
	
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ItemViewHolder holder = null;
		
		if(convertView == null)
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.toggle_item_layout, parent, false);
			holder = new ItemViewHolder();
			holder.iconView = convertView.findViewById(R.id.icon);
			holder.titleView = convertView.findViewById(R.id.itemTitle);
			holder.detailView = convertView.findViewById(R.id.itemDetails);
			holder.expandIcon = convertView.findViewById(R.id.expandIcon);
			
			convertView.setTag(holder);
		}
		else
		{
			// Rows are reused only through the tag set when they were first inflated.
			holder = (ItemViewHolder) convertView.getTag();
		}
		
		ListItem item = (ListItem) items.get(position);
		
		// A final copy is needed because the anonymous listener can capture only effectively final
		// locals, and holder is assigned in two branches.
		final ItemViewHolder boundHolder = holder;
		
		// A null item leaves the recycled row's previous text and icon in place.
		if(item != null)
		{
			holder.titleView.setText(item.getTitle());
			holder.detailView.setText(item.getDetail());
			holder.iconView.setImageResource(item.getIconRes());
		}
		// Replaced on every bind so it targets this row's views. The expanded or collapsed state
		// lives in the view, not the item, so a recycled row keeps the state it had for its
		// previous item.
		holder.expandIcon.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) 
			{
				// Only GONE counts as collapsed; VISIBLE or INVISIBLE details are hidden and the
				// arrow changes to down_arrow.
				if(boundHolder.detailView.getVisibility() == View.GONE)
				{
					boundHolder.detailView.setVisibility(View.VISIBLE);
					boundHolder.expandIcon.setImageResource(R.drawable.up_arrow);
				}
				else
				{
					boundHolder.detailView.setVisibility(View.GONE);
					boundHolder.expandIcon.setImageResource(R.drawable.down_arrow);
				}
			}
		});
		return convertView;
	}
}

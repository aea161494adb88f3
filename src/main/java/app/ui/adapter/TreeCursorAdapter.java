/*
 * Shows a flat cursor of named rows as a two-level tree: a parent column of 0 marks a top-level
 * row and any other value marks a child. getItemLevel turns that column into view type 0 or 1, and
 * getViewTypeCount reports two types, so ListView recycles a row only into one of the same level.
 * newView inflates a layout for the level and fills only the holder fields that layout has.
 * bindView sets the name, styles top-level rows by isvalid and picks the bookmark icon from
 * isbookmark and the theme read at construction.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.bratedex.app.en.engrammars.R;

public class TreeCursorAdapter extends CursorAdapter 
{
	Context context;
	Cursor cursor;
	
	String themeSetting; 
	public TreeCursorAdapter(Context _context, Cursor cursor, int flag)
	{
		super(_context, cursor, 0);
		
		this.context = _context;
		this.cursor = cursor; 
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(_context);
		// Read once, so the layouts, backgrounds and icons follow the theme as it was when the
		// adapter was built.
		themeSetting = preferences.getString("theme_preference_updated", "1");
		
	}
	@Override
	public void bindView(View view, Context context, Cursor cursor) 
	{
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		viewHolder.titleView.setText(cursor.getString(cursor.getColumnIndex("name")));
		
		// Only level-0 holders have expandIcon and container set, so this branch is the only place
		// that touches them.
		int level = getItemLevel(cursor);
		
		if(level == 0)
		{
			// isvalid 0 hides the expand icon and sets a fixed translucent color; any other value
			// shows the icon with a selectable background.
			if(cursor.getInt(cursor.getColumnIndex("isvalid")) == 0)
			{
				viewHolder.expandIcon.setVisibility(View.GONE);
				viewHolder.container.setBackgroundColor(0x49a1a4a1);
			}
			else
			{
				viewHolder.expandIcon.setVisibility(View.VISIBLE);
				// "2" gives expression_selectable_item_new and any other value gives
				// expression_selectable_item.
				if(themeSetting.equals("2"))
					viewHolder.container.setBackground(this.context.getResources().getDrawable(R.drawable.expression_selectable_item_new));
				else
					viewHolder.container.setBackground(this.context.getResources().getDrawable(R.drawable.expression_selectable_item));
			}
		}
		int flag = cursor.getInt(cursor.getColumnIndex("isbookmark"));
		// 1 shows bookmark_on. Otherwise "2" gives bookmark_off2 and any other value gives
		// bookmark_off, at both levels.
		if(flag == 1)
			viewHolder.bookmarkIcon.setBackgroundResource(R.drawable.bookmark_on);
		else
		{
			if(themeSetting.equals("2"))
				viewHolder.bookmarkIcon.setBackgroundResource(R.drawable.bookmark_off2);
			else
				viewHolder.bookmarkIcon.setBackgroundResource(R.drawable.bookmark_off);
		}
	}

	private int getItemLevel(Cursor cursor) 
	{
		// Example: parent 0 gives level 0 and parent 12 gives level 1.
		if(cursor.getInt(cursor.getColumnIndex("parent")) == 0)
			return 0;
		else
			return 1;
	}
	@Override
	public int getItemViewType(int position)
	{
		// getItem moves the adapter's cursor to the position and returns it, so the level is read
		// from that row.
		Cursor cursor = (Cursor) getItem(position);
		return getItemLevel(cursor);
	}
	@Override
	public int getViewTypeCount() 
	{
		// Must equal the number of distinct values getItemLevel can return, 0 and 1, since view
		// types have to fall in 0 to count minus 1.
		return 2;
	}
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) 
	{
		ViewHolder viewHolder = new ViewHolder();
		View view;
		// Uses the same test as getItemLevel, so the layout chosen here always agrees with the
		// view type.
		if(cursor.getInt(cursor.getColumnIndex("parent")) == 0)
		{
			// For top-level rows, "2" gives expression_list_group_item_new and any other value
			// gives department_list_item.
			if(themeSetting.equals("2"))
				view = LayoutInflater.from(context).inflate(R.layout.expression_list_group_item_new, parent, false);
			else
				view = LayoutInflater.from(context).inflate(R.layout.department_list_item, parent, false);
			viewHolder.titleView = view.findViewById(R.id.textView1);
			viewHolder.bookmarkIcon = view.findViewById(R.id.bookmarkIcon);
			viewHolder.expandIcon = view.findViewById(R.id.group_indicator);
			viewHolder.container = view.findViewById(R.id.container);
		}
		else
		{
			if(themeSetting.equals("2"))
				view = LayoutInflater.from(context).inflate(R.layout.expression_list_child_item_new, parent, false);
			else
				view = LayoutInflater.from(context).inflate(R.layout.expression_list_child_item, parent, false);
			viewHolder.titleView = view.findViewById(R.id.textView1);
			// Child layouts use a different bookmark id and have no expand icon or container, so
			// those holder fields stay null.
			viewHolder.bookmarkIcon = view.findViewById(R.id.childbookmarkIcon);
		}
		view.setTag(viewHolder);
		
		return view;
	}
	
	public static class ViewHolder
	{
		public TextView titleView;
		public ImageView bookmarkIcon;
		public ImageView expandIcon;
		public RelativeLayout container;
	}
}

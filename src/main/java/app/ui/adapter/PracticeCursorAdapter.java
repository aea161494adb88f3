/*
 * Shows practice rows from a cursor with _id and isDone columns as titled list items with a
 * completion icon. newView reads the theme preference, stores it in themeSetting and inflates the
 * matching layout with a ViewHolder in its tag. bindView uses the stored value to pick the empty
 * icon. CursorAdapter calls newView before bindView whenever it has no row to recycle, so
 * themeSetting is set by the first bind.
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
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.bratedex.app.en.engrammars.R;

public class PracticeCursorAdapter extends CursorAdapter
{
	Context context;
	Cursor cursor;
	
	/**
	 * Set in newView, not in the constructor, and read by bindView.
	 */
	String themeSetting;
	public PracticeCursorAdapter(Context context, Cursor cursor, int flag)
	{
		super(context, cursor, 0);
		
		this.context = context;
		this.cursor = cursor;
	}
	@Override
	public void bindView(View view, Context context, Cursor cursor) 
	{
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		// Example: _id 7 gives the title "General Practice 7".
		viewHolder.titleView.setText("General Practice " + cursor.getString(cursor.getColumnIndex("_id")));
		int isDone = cursor.getInt(cursor.getColumnIndex("isDone"));
		// 1 shows bookmark_on. Any other value shows bookmark_off2 when the theme is "2" and
		// bookmark_off otherwise.
		if(isDone == 1)
			viewHolder.statusIcon.setBackgroundResource(R.drawable.bookmark_on);
		else
		{
			if(themeSetting.equals("2"))
				viewHolder.statusIcon.setBackgroundResource(R.drawable.bookmark_off2);
			else
				viewHolder.statusIcon.setBackgroundResource(R.drawable.bookmark_off);
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) 
	{
		ViewHolder viewHolder = new ViewHolder();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
		// Read again for every new row, so rows created after a theme change get the new layout.
		this.themeSetting = preferences.getString("theme_preference_updated", "1");
		
		View view;
		if(themeSetting.equals("2"))
		{
			view = LayoutInflater.from(context).inflate(
					R.layout.department_list_item_old, parent, false);	
		}
		else
			view = LayoutInflater.from(context).inflate(
					R.layout.department_list_item, parent, false);
		viewHolder.titleView = view.findViewById(R.id.textView1);
		viewHolder.statusIcon = view.findViewById(R.id.bookmarkIcon);
		view.setTag(viewHolder);
		
		return view;
	}
	
	public static class ViewHolder
	{
		public TextView titleView;
		public ImageView statusIcon;
	}
}

/*
 * Backs an ExpandableListView with a list of group labels and a HashMap from each group to a List
 * of ChildItem. Every child lookup and count uses groups.get(groupPosition) as the map key, so
 * each group needs a List entry in childMap. The theme preference is read once in the constructor
 * and chooses both the row layouts and the empty bookmark icon, and every text view gets the same
 * font loaded from assets. Rows are recycled through convertView, so each bind resets the text,
 * icon and font.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.bratedex.app.en.engrammars.R;

import java.util.HashMap;
import java.util.List;

import model.ChildItem;

public class ExpandableMapAdapter extends BaseExpandableListAdapter
{
	private Context context;
	private List groups;

	/**
	 * Keys must equal the objects in groups and values must be Lists of ChildItem; a group with no
	 * entry makes getChild and getChildrenCount throw NullPointerException.
	 */
	private HashMap childMap;
	private LayoutInflater inflater;
	String themeSetting;
	Typeface typeface;
	
	public ExpandableMapAdapter(Context context, List groups, HashMap childMap) 
	{
		this.context = context;
		this.groups = groups;
		this.childMap = childMap;
		this.inflater = LayoutInflater.from(context);
		// Loaded once per adapter and reused for every group and child row.
		this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/RobotoCondensed-Regular.ttf");
		
		// Read only here, so a theme change takes effect only in a newly built adapter.
		themeSetting = PreferenceManager.getDefaultSharedPreferences(context).getString("theme_preference_updated", "1");
	}
	
	@Override
	public ChildItem getChild(int groupPosition, int childPosition) 
	{
		List itemlist = (List) this.childMap.get(this.groups.get(groupPosition));
		return (ChildItem)itemlist.get(childPosition);
	}
	
	@Override
	public long getChildId(int groupPosition, int childPosition) 
	{
		// The child's position inside its group; since hasStableIds returns false, the list does
		// not keep these ids across data changes.
		return childPosition;
	}
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) 
	{
		String childName = getChild(groupPosition, childPosition).getName();
		// Only fresh rows are inflated. A stored "1" gives child_item and any other value gives
		// child_item_old; recycled rows keep their layout, which still matches because
		// themeSetting never changes.
		if(convertView == null)
		{
			if(themeSetting.equals("1"))
				convertView = inflater.inflate(R.layout.child_item, parent, false);
			else
				convertView = inflater.inflate(R.layout.child_item_old, parent, false);
		}
		TextView textView = convertView.findViewById(R.id.childTextView);
		textView.setText(childName);
		ImageView imageView = convertView.findViewById(R.id.imageView1);
		// Done items show bookmark_on under every theme. For the rest, "2" gives bookmark_off2 and
		// any other value gives bookmark_off, so a value such as "3" pairs the old layout with
		// bookmark_off.
		if(getChild(groupPosition, childPosition).isDone() )
		{
			imageView.setBackgroundResource(R.drawable.bookmark_on);
		}
		else
		{
			if(themeSetting.equals("2"))
				imageView.setBackgroundResource(R.drawable.bookmark_off2);
			else
				imageView.setBackgroundResource(R.drawable.bookmark_off);
		}
		textView.setTypeface(typeface);
		return convertView;
	}
	@Override
	public int getChildrenCount(int groupPosition) 
	{
		return ((List) this.childMap.get(this.groups.get(groupPosition))).size();
	}
	@Override
	public Object getGroup(int groupPosition) 
	{
		return groups.get(groupPosition);
	}
	@Override
	public int getGroupCount() 
	{
		return groups.size();
	}
	@Override
	public long getGroupId(int groupPosition) 
	{
		return groupPosition;
	}
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) 
	{
		// Group objects must be Strings, or this cast throws ClassCastException.
		String groupName = (String) getGroup(groupPosition);
		if(convertView == null)
		{
			if(themeSetting.equals("1"))
				convertView = inflater.inflate(R.layout.group_item, parent, false);
			else
				convertView = inflater.inflate(R.layout.group_item_old, parent, false);
		}
		TextView textView = convertView.findViewById(R.id.groupTextView);
		textView.setText(groupName);
		textView.setTypeface(typeface);
		return convertView;
	}
	@Override
	public boolean hasStableIds() 
	{
		return false;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) 
	{
		return true;
	}
}

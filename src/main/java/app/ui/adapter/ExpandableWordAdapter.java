/*
 * Supplies an ExpandableListView from a list of group labels and a Map whose value for each group
 * is that group's List of ChildItem. Counts and child lookups resolve the group object at a
 * position and use it as the map key. The constructor reads the theme preference once; that value
 * chooses the group and child layouts, and for unfinished children it also chooses the empty
 * bookmark icon. One asset font, loaded at construction, is applied to every row's text.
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

import java.util.List;
import java.util.Map;

import model.ChildItem;

public class ExpandableWordAdapter extends BaseExpandableListAdapter
{
	private Context context;
	private List groups;
	String themeSetting;
	Typeface typeface;
	
	/**
	 * A group object missing from this map makes child lookups and child counts throw
	 * NullPointerException; every value must be a List of ChildItem.
	 */
	private Map childMap;
	private LayoutInflater inflater;
	public ExpandableWordAdapter(Context context, List groups, Map childMap) 
	{
		this.context = context;
		this.groups = groups;
		this.childMap = childMap;
		this.inflater = LayoutInflater.from(context);
		// Created once here rather than on each bind, since creating a Typeface from an asset
		// reads the font file.
		this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/RobotoCondensed-Regular.ttf");
		// Fixed for the adapter's lifetime, so a theme change needs a new adapter.
		themeSetting = PreferenceManager.getDefaultSharedPreferences(context).getString("theme_preference_updated", "1");
		
	}
	
	@Override
	public ChildItem getChild(int groupPosition, int childPosition) 
	{
		// Example: groups ["A","B"] with "B" mapped to [x, y] makes getChild(1, 1) return y.
		List itemlist = (List) this.childMap.get(this.groups.get(groupPosition));
		return (ChildItem)itemlist.get(childPosition);
	}
	
	@Override
	public long getChildId(int groupPosition, int childPosition) 
	{
		return childPosition;
	}
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) 
	{
		String childName = getChild(groupPosition, childPosition).getName();
		// Inflates only when there is no view to recycle: "1" chooses child_item and any other
		// value child_item_old.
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
		// A done child shows bookmark_on whatever the theme. Otherwise "2" shows bookmark_off2 and
		// any other value bookmark_off.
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
		// Throws NullPointerException for a group with no list in childMap rather than returning
		// 0.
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
		// The cast requires String group objects.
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

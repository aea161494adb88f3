/*
 * Binds cursor rows that have keyword, meaning, isremember, flag and _id columns into idiom list
 * items, turning the meaning blob into text through MyJNIService and DesDecryptor and showing it
 * as HTML. Each row has a star icon that toggles its flag, and a popup menu that opens details,
 * toggles the bookmark or remember state, or copies the text. Each change is written through
 * DatabaseManager and followed by a local broadcast on the action given at construction, so the
 * owner can requery and pass a new cursor to changeCursor. newView creates the MeaningViewHolder
 * that bindView reads from the view tag.
 */
package app.ui.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.preference.PreferenceManager;

import com.bratedex.app.en.engrammars.Activity.ShowIdiomsViewpagerActivity;
import com.bratedex.app.en.engrammars.R;
import com.bratedex.app.en.engrammars.Utils.MyJNIService;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import grammar.DatabaseManager;
import grammar.DesDecryptor;
import holder.MeaningViewHolder;

public class MeaningCursorAdapter extends CursorAdapter 
{
	Context context;
	Cursor cursor;
	/**
	 * The action used for every broadcast that sendBroadcast sends.
	 */
	String fromAction;
	private ClipboardManager clipboard;
	private ClipData clipData;
	
	public MeaningCursorAdapter(Context context, Cursor c, String fromAction) 
	{
		super(context, c, 0);
		this.cursor = c;
		this.context = context;
		this.fromAction = fromAction;
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) 
	{
		// The whole bind is wrapped, so any exception, such as a missing column or a failed
		// decryption, is printed and the rest of the row is left as it was.
		try
		{
			String keyword = cursor.getString(cursor.getColumnIndexOrThrow("keyword"));
			
			// the meaning column holds an encrypted blob
			DesDecryptor decryptor = DesDecryptor.getInstance();
			// init runs before run on every bind.
			MyJNIService.init();
			// Reads through the field, not the parameter; the constructor and changeCursor keep
			// the field set to the adapter's current cursor, which is positioned on this row.
			final String meaning = decryptor.decrypt(MyJNIService.run(this.cursor.getBlob(this.cursor.getColumnIndex("meaning"))));
			
			// Captured for the LISTPOSITION extra of the details screen.
			final int position = cursor.getPosition();
			MeaningViewHolder viewHolder = (MeaningViewHolder) view.getTag();
			viewHolder.titleText.setText(keyword);
			// Html.FROM_HTML_MODE_LEGACY needs API 24 (N); older devices use the one-argument
			// fromHtml.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
				viewHolder.meaningText.setText(Html.fromHtml(meaning, Html.FROM_HTML_MODE_LEGACY));
			else 
				viewHolder.meaningText.setText(Html.fromHtml(meaning));
			// These values are read at bind time and captured by the listeners, so after a change
			// the row shows the new state only once a requeried cursor is bound.
			final int isRemember = cursor.getInt(cursor.getColumnIndexOrThrow("isremember"));
			final int flag = cursor.getInt(cursor.getColumnIndexOrThrow("flag"));
			final int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
			if(flag == 1)
			{
				viewHolder.deleteIcon.setImageResource(R.drawable.star_on);
			}
			else
			{
				viewHolder.deleteIcon.setImageResource(R.drawable.star_off);
			}
			viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Inverts the bind-time flag: 1 clears it and any other value sets it.
					if(flag == 1)
						DatabaseManager.getInstance().setIdiomFlag(id, false);
					else
						DatabaseManager.getInstance().setIdiomFlag(id, true);
					sendBroadcast();
				}
			});
			viewHolder.menuButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The menu is rebuilt on each tap. Item 0 is checked from isremember and item
					// 2 is titled from flag, so this depends on the item order in menu_idiom_list.
					PopupMenu menu = new PopupMenu(MeaningCursorAdapter.this.context, v);
					menu.inflate(R.menu.menu_idiom_list);
					if(isRemember == 1)
						menu.getMenu().getItem(0).setChecked(true);
					else
						menu.getMenu().getItem(0).setChecked(false);
					if(flag == 1)
						menu.getMenu().getItem(2).setTitle("Remove bookmark");
					else 
						menu.getMenu().getItem(2).setTitle("Bookmark");
					menu.show();
					menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
							 {
						@Override
						public boolean onMenuItemClick(MenuItem item)
						{
							switch (item.getItemId())
							{
							case R.id.show_details:
								Intent intent = new Intent(MeaningCursorAdapter.this.context, ShowIdiomsViewpagerActivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt("VERB_ID",id);
								// The extras carry the row id, a fixed request code of 3, the list
								// position and the group letter, which is null unless
								// setGroupLetter has been called.
								bundle.putInt("REQUEST_FROM",3);
								bundle.putInt("LISTPOSITION",position);
								bundle.putString("GROUP_LETTER", getGroupLetter());
								intent.putExtras(bundle);
								MeaningCursorAdapter.this.context.startActivity(intent);
								return true;
								
							case R.id.bookmark:
								// The same inversion as the star icon.
								DatabaseManager.getInstance().setIdiomFlag(id, flag == 1 ? false:true);
								sendBroadcast();
								return true;
								
							case R.id.remember:
								// Inverts isremember: 1 clears it and any other value sets it.
								DatabaseManager.getInstance().setIdiomRemember(id, isRemember == 1 ? false:true);
								sendBroadcast();
								return true;
								
							case R.id.copy:
								clipboard = (ClipboardManager)MeaningCursorAdapter.this.context.getSystemService(Context.CLIPBOARD_SERVICE);
								
								// Uses the decrypted string, including any HTML markup. Example:
								// keyword "break a leg" with meaning "good luck" copies "break a
								// leg\n - good luck".
								String copiedText = keyword + "\n - " + meaning;
								
								clipData = ClipData.newPlainText("text", copiedText);
								clipboard.setPrimaryClip(clipData);
								Toast.makeText(MeaningCursorAdapter.this.context, "Text Copied", Toast.LENGTH_SHORT).show();
								return true;
							}
							// Ids that no case handles are still reported as handled.
							return true;
						}
					});
				}
			});
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void changeCursor(Cursor cursor)
	{
		// super runs first so the adapter switches cursors, and then the field follows it so the
		// blob read in bindView uses the new cursor.
		super.changeCursor(cursor);
		this.cursor = cursor;
	}
	public String getGroupLetter() 
	{
		return this.groupLetter;
	}

	String groupLetter;
	void sendBroadcast()
	{
			Intent intent = new Intent(fromAction);
			// Every broadcast carries the same fixed "_slangid" value, so receivers learn that the
			// data changed but not which row.
			intent.putExtra("_slangid","XXX");
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	public void setGroupLetter(String _groupLetter) 
	{
		groupLetter = _groupLetter;
		
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) 
	{
		
		LayoutInflater inflater = LayoutInflater.from(context);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String theme = preferences.getString("theme_preference_updated", "1");
		
		// The theme is read for each new view: "2" gives idiom_list_item_old and any other value
		// idiom_list_item.
		boolean oldLayout = theme.equals("2");
		
		LayoutInflater mInflater = LayoutInflater.from(context);
		View view = mInflater.inflate(oldLayout ? R.layout.idiom_list_item_old:R.layout.idiom_list_item, parent, false);
		MeaningViewHolder holder = new MeaningViewHolder();
		holder.titleText = view.findViewById(R.id.slangTitle);
		holder.meaningText = view.findViewById(R.id.slangDesc);
		holder.deleteIcon = view.findViewById(R.id.flagIcon);
		holder.menuButton = view.findViewById(R.id.menuIcon);
		
		view.setTag(holder);
		
		return view;
	}
}

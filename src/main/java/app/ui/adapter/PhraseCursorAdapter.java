/*
 * Binds phrasal verb rows from a database cursor, decoding each stored meaning before it is
 * displayed. newView inflates a row for the current theme with a MeaningViewHolder, and bindView
 * fills it and wires the delete icon and a popup menu. Bookmark and remember choices write through
 * DatabaseManager and then send a local broadcast under refreshAction; the cursor itself is not
 * changed. changeCursor keeps the cursor field in step with the adapter's own cursor.
 */
package app.ui.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.preference.PreferenceManager;

import com.bratedex.app.en.engrammars.Activity.ShowPhraseVerbViewpagerActivity;
import com.bratedex.app.en.engrammars.R;
import com.bratedex.app.en.engrammars.Utils.MyJNIService;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import grammar.DatabaseManager;
import grammar.DesDecryptor;
import holder.MeaningViewHolder;

public class PhraseCursorAdapter extends CursorAdapter {


     /**
      * bindView reads the meaning blob through this field rather than through its rowCursor
      * argument, so the field must stay the adapter's current cursor. The constructor and
      * changeCursor set it.
      */
     Cursor cursor;
     Context context;
    private ClipData clipData;
    private ClipboardManager clipboardManager;
    /**
     * Sent as the GROUP_LETTER extra; it stays null until setGroupLetter is called.
     */
    String groupLetter;
    /**
     * Intent action for every refresh broadcast sent by this adapter.
     */
    String refreshAction;

    public PhraseCursorAdapter(Context context, Cursor cursor,String refreshAction) {
        super(context, cursor, 0);
        this.refreshAction=refreshAction;
        this.context=context;
        this.cursor=cursor;
    }



    @Override
    public void bindView(View view, Context context, Cursor rowCursor) {
        // Any exception during binding is caught and ignored, so a failing row keeps the text and
        // listeners from its previous binding.
        try {
            String phverb = rowCursor.getString(rowCursor.getColumnIndexOrThrow("phverbs"));

            DesDecryptor desDecryptor=
                    DesDecryptor.getInstance();
            // The blob goes through MyJNIService.run first, and its output is then passed to
            // decrypt. A missing "meaning" column gives index -1, getBlob throws, and the row is
            // skipped by the catch below.
            byte[] rawMeaning = MyJNIService.getInstance().run(cursor.getBlob(
                    cursor.getColumnIndex("meaning")));

            final String meaning = desDecryptor.decrypt(rawMeaning);
            MeaningViewHolder holder = (MeaningViewHolder) view.getTag();
            holder.titleText.setText(phverb);
            holder.meaningText.setText(meaning);

            final int isRemembered = rowCursor.getInt
                    (rowCursor.getColumnIndexOrThrow("isremember"));
            final int flag = rowCursor.getInt
                    (rowCursor.getColumnIndexOrThrow("flag"));
            final int verbId = rowCursor.getInt
                    (rowCursor.getColumnIndexOrThrow("_id"));
            // The cursor position at bind time, later sent as LISTPOSITION.
            final int position=rowCursor.getPosition();
            // Only flag value 1 counts as bookmarked; every other value shows the grey icon.
            if (flag == 1) {
                holder.deleteIcon.setImageResource(R.drawable.delete_bookmark_36);
            } else {
                holder.deleteIcon.setImageResource(R.drawable.delete_icon_grey_36);
            }
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Here the delete icon toggles the flag in both directions and leaves the row
                    // in place. The list is only redrawn if a receiver of the broadcast requeries.
                    if (flag == 1) {
                        DatabaseManager.getInstance().setPhrasalFlag(verbId, false);
                    } else {
                        DatabaseManager.getInstance().setPhrasalFlag(verbId,true);
                    }
                    sendRefreshBroadcast();


                }
            });
            holder.menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final PopupMenu popup = new PopupMenu(PhraseCursorAdapter.this.context, v);
                    popup.inflate(R.menu.menu_popupdown);

                    // Items 0 and 2 are set by index, as in the other popups that use
                    // menu_popupdown.
                    if (isRemembered == 1)
                        popup.getMenu().getItem(0).
                                setChecked(true);
                    else
                        popup.getMenu().getItem(0).
                                setChecked(false);

                    if (flag == 1)
                        popup.getMenu().getItem(2).setTitle("Remove bookmark");
                    else
                        popup.getMenu().getItem(2).setTitle("Bookmark");

                    popup.show();
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                        @Override
                        public boolean onMenuItemClick(final MenuItem item) {

                            switch (item.getItemId()) {
                                case R.id.popupbookmark: {
                                    // Both toggles flip the bind-time values, so a second choice
                                    // before a rebind writes the same value again.
                                    final boolean bookmark = !(flag == 1);
                                    DatabaseManager.getInstance().setPhrasalFlag(verbId, bookmark);
                                    sendRefreshBroadcast();
                                    return true;
                                }

                                case R.id.popupremember: {

                                    final boolean remember = !(isRemembered == 1);
                                    DatabaseManager.getInstance().setPhrasalRemember(verbId, remember);
                                    sendRefreshBroadcast();
                                    return true;
                                }

                                case R.id.popupcopytoclipboard: {
                                    PhraseCursorAdapter.this.clipboardManager = (ClipboardManager)
                                            PhraseCursorAdapter.this.context.getSystemService(Context.CLIPBOARD_SERVICE);
                                    // For "give up" with the meaning "stop", the text is "give
                                    // up", then " - stop" on the next line.
                                    String plusResult = phverb + "\n - " + meaning;
                                    PhraseCursorAdapter.this.clipData = ClipData.newPlainText("text", plusResult);
                                    PhraseCursorAdapter.this.clipboardManager.setPrimaryClip(PhraseCursorAdapter.this.clipData);
                                    Toast.makeText(PhraseCursorAdapter.this.context, "Text Copied",
                                            Toast.LENGTH_SHORT).show();

                                    return true;
                                }
                                case R.id.popupshowfulldata: {
                                    Intent intent = new Intent(PhraseCursorAdapter.this.context,
                                            ShowPhraseVerbViewpagerActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("VERB_ID", verbId);
                                    bundle.putInt("REQUEST_FROM", 3);
                                    bundle.putInt("LISTPOSITION", position);
                                    // A null group letter is stored as-is when setGroupLetter was
                                    // never called.
                                    bundle.putString("GROUP_LETTER",getGroupLetter());
                                    intent.putExtras(bundle);
                                    PhraseCursorAdapter.this.context.startActivity(intent);
                                    return true;
                                }



                            }
                            // Unmatched ids are still reported as handled.
                            return true;

                        }
                    });
                }
                });
        } catch (Exception e) {

        }
    }

    /**
     * CursorAdapter.changeCursor closes the old cursor, so the field must move to the new one or
     * bindView would read a closed cursor.
     */
    @Override
    public void changeCursor(Cursor newCursor) {
        super.changeCursor(newCursor);
        this.cursor=newCursor;
    }

    public String getGroupLetter() {
        return groupLetter;
    }

    /**
     * The broadcast is local to the app process and carries a fixed "_slangid" extra along with
     * refreshAction.
     */
    void sendRefreshBroadcast(){
        Intent intent = new Intent(refreshAction);
        intent.putExtra("_slangid","XXX");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void setGroupLetter(String groupLetter) {
        this.groupLetter = groupLetter;
    }

    /**
     * The cursor argument is not used; all data is set later in bindView. The theme is read again
     * for every row that is inflated.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        View row=null;
        MeaningViewHolder holder;
        String theme= PreferenceManager.getDefaultSharedPreferences(this.context).getString("theme_preference_updated","1");
        if(theme.equals("1")) {
            row = LayoutInflater.from(this.context).
                    inflate(R.layout.cardview_item_bookmark_phrase_doubleview, parent, false);
        }
        else{
            row = LayoutInflater.from(this.context).
                    inflate(R.layout.cardview_item_phrase_view, parent, false);
        }
        holder = new MeaningViewHolder();
        holder.titleText = row.findViewById(R.id.txt_item_meaning_1);
        holder.meaningText = row.findViewById(R.id.txt_item_meaning_2);
        holder.deleteIcon = row.findViewById(R.id.img_delete);
        holder.menuButton = row.findViewById(R.id.button_menu);

        row.setTag(holder);
        return row;
    }
}

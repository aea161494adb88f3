/*
 * Handles clicks in the overflow popup of a WordListAdapter row, reading that row's state from the
 * OverflowMenuListener that opened the popup. The handled ids toggle remembered status, change the
 * bookmark flag, open the idiom detail screen, or copy the keyword and meaning to the clipboard.
 * List changes are made directly on the adapter's items and shown with notifyDataSetChanged.
 */
package app.ui.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import com.bratedex.app.en.engrammars.Activity.ShowIdiomsViewpagerActivity;
import com.bratedex.app.en.engrammars.R;

import grammar.DatabaseManager;

class MenuItemListener implements PopupMenu.OnMenuItemClickListener {

    /**
     * Supplies the entry, position, id and flags as they were when getView built the row.
     */
    final OverflowMenuListener listener;

    MenuItemListener(OverflowMenuListener li) {

        listener = li;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.toggle_remember_status:
                // Updates both the in-memory WordEntry and the database, so the next getView reads
                // the new value without reloading the list.
                if (listener.remembered == 1) {
                    listener.entry.setRemembered(0);
                    DatabaseManager.getInstance().setIdiomRemember(listener.entry.getId(),false);
                }
                else
                {
                    listener.entry.setRemembered(1);
                    DatabaseManager.getInstance().setIdiomRemember(listener.entry.getId(),true);
                }

                listener.adapter.notifyDataSetChanged();
                return true;

            case R.id.toggle_bookmark:

                // The new flag is the opposite of the captured one. The row at the captured
                // position is then removed from items whichever way the flag went.
                boolean isBookmarked = true;
                if(listener.bookmarked == 1)
                {
                    isBookmarked = false;
                }
                DatabaseManager.getInstance().setIdiomFlag(listener.entry.getId(),isBookmarked);

                listener.adapter.items.remove(listener.position);
                listener.adapter.notifyDataSetChanged();

                return true;

            case R.id.see_idiom:
                // Sends VERB_ID from the captured id, REQUEST_FROM 1 and the list position. The
                // break reaches the final return true.
                Intent showIdiom = new Intent(listener.adapter.context,ShowIdiomsViewpagerActivity.class);
                Bundle data = new Bundle();
                data.putInt("VERB_ID",listener.id);
                data.putInt("REQUEST_FROM",1);
                data.putInt("LISTPOSITION",listener.position);
                showIdiom.putExtras(data);
                listener.adapter.context.startActivity(showIdiom);
                break;


            case R.id.copy_text:

                listener.adapter.clipboardManager = (ClipboardManager) listener.adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Gives "keyword\n - meaning". The meaning is copied as stored, so any HTML tags
                // that the list renders appear here as text.
                String copiedText = listener.entry.getKeyword()+"\n - "+listener.entry.getMeaning();

                listener.adapter.clipData = ClipData.newPlainText("text", copiedText);
                listener.adapter.clipboardManager.setPrimaryClip(listener.adapter.clipData);
                Toast.makeText(listener.adapter.context, "Text Copied", Toast.LENGTH_SHORT).show();
                return true;
        }
        return true;
    }
}

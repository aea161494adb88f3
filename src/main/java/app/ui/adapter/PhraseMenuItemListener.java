/*
 * Carries out the popup choices for a PhraseListAdapter row, using the fields captured by
 * PhraseMenuClickListener. Bookmark and remember write the toggled value through DatabaseManager.
 * Bookmark also removes the row from the adapter's list, while remember flips the in-memory item
 * so the next bind shows it. Copy puts the phrase and meaning on the clipboard, and show full data
 * opens the phrase viewpager with the id and position. Every path returns true.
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

import com.bratedex.app.en.engrammars.Activity.ShowPhraseVerbViewpagerActivity;
import com.bratedex.app.en.engrammars.R;

import grammar.DatabaseManager;

class PhraseMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final PhraseMenuClickListener clickListener;

    PhraseMenuItemListener(final PhraseMenuClickListener listener) {
        clickListener = listener;
    }

    @Override
    public boolean onMenuItemClick( final MenuItem item ) {

        switch ( item.getItemId() ) {
            case R.id.popupbookmark:{
                // A flag of 1 stores false, and any other value stores true.
                final boolean bookmark = (clickListener.isBookmarked !=1);
                DatabaseManager.getInstance().setPhrasalFlag(clickListener.bookmark.getId(),bookmark);
                // The row is removed whichever way the flag went, using the position from the bind
                // that created the menu.
                clickListener.phraseListAdapter.items.remove(clickListener.position);
                clickListener.phraseListAdapter.notifyDataSetChanged();
                return true;
            }

            case R.id.popupremember:{

                final boolean remember = (clickListener.isRemembered !=1);
                // The item is flipped between 0 and 1 so that the next bind and the next popup
                // read the new value.
                if(clickListener.isRemembered ==1)
                    clickListener.bookmark.setRemember(0);
                else
                    clickListener.bookmark.setRemember(1);

                DatabaseManager.getInstance().setPhrasalRemember(clickListener.bookmark.getId(),remember);
                clickListener.phraseListAdapter.notifyDataSetChanged();

                return true;
            }

            case R.id.popupcopytoclipboard:{
                clickListener.phraseListAdapter.clipboardManager = (ClipboardManager)
                        clickListener.phraseListAdapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
                // For "look up" with the meaning "search", the text is "look up", then " - search"
                // on the next line.
                String plusResult = clickListener.bookmark.getPhrasalVerb() + "\n - " + clickListener.bookmark.getMeaning();

                clickListener.phraseListAdapter.clipData = ClipData.newPlainText("text", plusResult);
                clickListener.phraseListAdapter.clipboardManager.setPrimaryClip(clickListener.phraseListAdapter.clipData);
                Toast.makeText(clickListener.phraseListAdapter.context, "Text Copied",
                        Toast.LENGTH_SHORT).show();

                return true;
            }
            case R.id.popupshowfulldata:{
                Intent intent = new Intent(clickListener.phraseListAdapter.context,
                        ShowPhraseVerbViewpagerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("VERB_ID",clickListener.bookmark.getId());
                bundle.putInt("REQUEST_FROM",1);
                // The position is from the bind that created the menu, not re-read from the list.
                bundle.putInt("LISTPOSITION",clickListener.position);
                intent.putExtras(bundle);
                clickListener.phraseListAdapter.context.startActivity( intent );

                return true;
            }
        }
        // Unmatched ids are still reported as handled.
        return true;
    }
}

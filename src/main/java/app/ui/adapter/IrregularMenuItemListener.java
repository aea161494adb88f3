/*
 * Carries out the four popup choices for an irregular verb row, reading every value from the
 * IrregularMenuClickListener that opened the menu. Bookmark and remember write the toggled flag
 * through DatabaseManager and refresh the adapter. Copy writes a plain-text summary to the
 * clipboard. Show full data starts the viewpager activity with the verb id and row position. Every
 * branch, including unknown ids, returns true, so the click is always treated as handled.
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

import com.bratedex.app.en.engrammars.Activity.ShowIrregularVerbViewpagerActivity;
import com.bratedex.app.en.engrammars.R;

import grammar.DatabaseManager;

class IrregularMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final IrregularMenuClickListener clickListener;

    IrregularMenuItemListener(final IrregularMenuClickListener listener) {
        clickListener = listener;
    }

    @Override
    public boolean onMenuItemClick( final MenuItem item ) {

        switch ( item.getItemId() ) {

            case R.id.popupbookmark:{
                // The flag is flipped from the bind-time snapshot, not read back from the
                // database.
                final boolean bookmark = !(clickListener.isBookmarked);
                DatabaseManager.getInstance().setIrregularBookmark(clickListener.verb.getId(),bookmark);
                // The row is removed in both directions of the toggle, by the position captured at
                // bind time. With verbs A, B and C, toggling B removes index 1 and C moves up to
                // index 1.
                clickListener.adapter.items.remove(clickListener.position);
                clickListener.adapter.notifyDataSetChanged();
                return true;
            }

            case R.id.popupremember:{

                final boolean remember = !(clickListener.isRemembered);
                // The in-memory verb is flipped as well, so the next getView reads the new state
                // and the popup tick follows it without a reload.
                if(clickListener.isRemembered)
                clickListener.verb.setRemembered(false);
                else
                    clickListener.verb.setRemembered(true);
                DatabaseManager.getInstance().setRemembered("Irrverbs",clickListener.verb.getId(),remember);
                clickListener.adapter.notifyDataSetChanged();

                return true;
            }

            case R.id.popupcopytoclipboard:{
                // The manager and clip are stored on the adapter's fields rather than in locals.
                clickListener.adapter.clipboardManager = (ClipboardManager)
                        clickListener.adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
                String upToV1 = "V1: "+clickListener.form1;

                String upToV2 = upToV1 + "\nV2: " + clickListener.form2;
                String upToV3 = upToV2 + "\nV3: " + clickListener.form3;
                // For go, went, gone and the meaning "to move<br>to leave", the text is "V1: go",
                // "V2: went", "V3: gone", a blank line, then "Meanning: to move" and "to leave" on
                // separate lines, because the HTML line breaks become newlines.
                String copiedText = upToV3 + "\n\nMeanning: " + clickListener.meaning.replace("<br>","\n");

                clickListener.adapter.clipData = ClipData.newPlainText("text", copiedText);
                clickListener.adapter.clipboardManager.setPrimaryClip(clickListener.adapter.clipData);
                Toast.makeText(clickListener.adapter.context, "Text Copied",
                        Toast.LENGTH_SHORT).show();

                return true;
            }
            case R.id.popupshowfulldata:{
                Intent intent = new Intent(clickListener.adapter.context,
                        ShowIrregularVerbViewpagerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("VERB_ID",clickListener.verbId);
                bundle.putInt("REQUEST_FROM",1);
                // The position is the one from the last bind, so it can differ from the row's
                // current index if the list changed before the menu was used.
                bundle.putInt("LISTPOSITION",clickListener.position);
                intent.putExtras(bundle);
                clickListener.adapter.context.startActivity( intent );
                return true;
            }
        }
        // Ids not matched above still report the click as consumed.
        return true;
    }
}

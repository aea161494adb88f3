/*
 * Binds irregular-verb rows from a database cursor into card views and wires each card's buttons
 * to speech, bookmarking, a popup menu and the clipboard. newView inflates a day or night card
 * according to the stored theme preference and caches its child views in a ViewHolder. bindView
 * fills those views and sets new listeners every time a row is shown. Speech goes through the
 * application's shared TextToSpeech engine. speechListener records which row and which segment is
 * playing, so the next rebind shows a pause icon on that button. Database changes leave the cursor
 * untouched here; they are announced by a local broadcast whose action was passed to the
 * constructor.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.preference.PreferenceManager;

import com.bratedex.app.en.engrammars.Activity.ShowIrregularVerbViewpagerActivity;
import com.bratedex.app.en.engrammars.Application.TitanApplication;
import com.bratedex.app.en.engrammars.R;
import com.bratedex.app.en.engrammars.Utils.MyJNIService;

import java.util.HashMap;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import grammar.DatabaseManager;
import grammar.DesDecryptor;

public class IrregularVerbCursorAdapter extends CursorAdapter {

    /**
     * Passes flags 0 to CursorAdapter, so it neither requeries automatically nor registers a
     * content observer. The action string is kept for broadcastUpdate.
     */
    public IrregularVerbCursorAdapter(Context context, Cursor cursor, String action) {
        super(context, cursor, 0);

        this.context = context;
        // bindView and newView read the cursor they are given, not this field.
        this.cursor = cursor;
        broadcastAction = action;
    }

    Context context;
    Cursor cursor;
    /**
     * Stays null until setGroupLetter is called. It is sent to the detail screen as GROUP_LETTER.
     */
    String groupLetter;

    /**
     * Both are filled on the first copy from the popup menu and overwritten on each later copy.
     */
    private ClipboardManager clipboardManager;
    private ClipData clipData;

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        // Relies on the tag that newView set, so every view passed here must come from newView.
        ViewHolder holder = (ViewHolder) view.getTag();
        // The values are captured as finals because the cursor moves on to other rows. A listener
        // that read the cursor at click time would get whatever row it points at then, not this
        // one.
        final int _id = cursor.getInt(cursor.getColumnIndex("_id"));
        final int isbookmark = cursor.getInt(cursor.getColumnIndex("isbookmark"));
        final int isRemembered = cursor.getInt(cursor.getColumnIndex("isremmembered"));

        // Serves as the first part of utterance ids, is compared with playingPosition, and is sent
        // as LISTPOSITION.
        final int position = cursor.getPosition();

        final String V1 = cursor.getString(cursor.getColumnIndex("V1"));
        final String V2 = cursor.getString(cursor.getColumnIndex("V2"));
        final String V3 = cursor.getString(cursor.getColumnIndex("V3"));

        holder.baseForm.setText(V1);
        holder.pastForm.setText(V2);
        holder.pastParticipleForm.setText(V3);

        // Any failure in this block is printed and the rest of the binding is skipped: a missing
        // column or a decode error. That row then keeps whatever text and listeners the recycled
        // view already had.
        try {
            MyJNIService.getInstance();
            // Each encoded column is read as a blob, passed through MyJNIService.run and then
            // through DesDecryptor's decrypt to get display text. The result of
            // MyJNIService.getInstance() is not used.
            String P3nd = DesDecryptor.getInstance().decrypt(MyJNIService.run(cursor.getBlob(cursor.getColumnIndex("P3nd"))));
            holder.thirdPersonForm.setText(P3nd);


            MyJNIService.getInstance();
            String Gerund = DesDecryptor.getInstance().decrypt(MyJNIService.run(cursor.getBlob(cursor.getColumnIndex("Gerund"))));
            holder.gerundForm.setText(Gerund);


            MyJNIService.getInstance();
            // Holds HTML. It is shown through Html.fromHtml here and reused by the copy action
            // with each <br> turned into a newline.
            String meaning = DesDecryptor.getInstance().decrypt(MyJNIService.run(cursor.getBlob(cursor.getColumnIndex("def"))));

            MyJNIService.getInstance();
            // These final copies are the strings the third-person and gerund speak listeners read.
            final String p3nd = DesDecryptor.getInstance().decrypt(MyJNIService.run(cursor.getBlob(cursor.getColumnIndex("P3nd"))));
            holder.thirdPersonForm.setText(p3nd);


            MyJNIService.getInstance();
            final String gerund = DesDecryptor.getInstance().decrypt(MyJNIService.run(cursor.getBlob(cursor.getColumnIndex("Gerund"))));

            holder.gerundForm.setText(gerund);
            // API 24 and later take the flags overload. Older releases only have the one-argument
            // form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.meaningText.setText(Html.fromHtml(meaning, Html.FROM_HTML_MODE_LEGACY));
            } else {
                holder.meaningText.setText(Html.fromHtml(meaning));
            }


            // Reads the column again rather than the captured isbookmark. A value of 1 gives the
            // filled icon; any other value gives the outline.
            int bookmarkRes = 0;
            if (cursor.getInt(cursor.getColumnIndex("isbookmark")) == 1) {
                bookmarkRes = R.drawable.bookmark;
                holder.bookmarkButton.setImageResource(bookmarkRes);
            } else {
                bookmarkRes = R.drawable.ic_bookmark_border_black_24dp;
                holder.bookmarkButton.setImageResource(bookmarkRes);
            }

            // playingPosition starts at -2, which no cursor position matches, so every row shows
            // play icons until an utterance starts. For the playing row, all five buttons are
            // reset to play first, because a recycled view may still show pause from another row.
            // Then only the button for playingSegment 1 to 5 gets pause; a segment of 0 leaves
            // them all on play.
            if (playingPosition == position) {
                holder.speakBaseButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                holder.speakPastButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                holder.speakParticipleButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                holder.speakThirdButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                holder.speakGerundButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);

                switch (playingSegment) {
                    case 1:
                        holder.speakBaseButton.setImageResource(R.drawable.ic_pause_black_24dp);
                        break;
                    case 2:
                        holder.speakPastButton.setImageResource(R.drawable.ic_pause_black_24dp);
                        break;
                    case 3:
                        holder.speakParticipleButton.setImageResource(R.drawable.ic_pause_black_24dp);
                        break;
                    case 4:
                        holder.speakThirdButton.setImageResource(R.drawable.ic_pause_black_24dp);
                        break;
                    case 5:
                        holder.speakGerundButton.setImageResource(R.drawable.ic_pause_black_24dp);

                        break;

                }
            } else {

                // The reset is needed here too, so a recycled view that showed pause for the
                // playing row is cleared.
                holder.speakBaseButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                holder.speakPastButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                holder.speakParticipleButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                holder.speakThirdButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                holder.speakGerundButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
            }

            // Each speak button builds the utterance id "<position>_<segment>". For example,
            // tapping row 7's past form sends "7_2", which speechListener splits back into
            // playingPosition 7 and playingSegment 2.
            holder.speakBaseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    {
                        HashMap<String, String> hashMap = new HashMap();
                        hashMap.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, position + "_" + 1);

                        TitanApplication titanApplication = (TitanApplication) IrregularVerbCursorAdapter.this.context.getApplicationContext();
                        // The progress listener is attached once per adapter, on the first tap of
                        // any speak button that finds the engine. Later taps share the same engine.
                        if (listenerAttached == false) {
                            if (titanApplication != null && titanApplication.getTts() != null) {
                                titanApplication.getTts().setOnUtteranceProgressListener(speechListener);
                                listenerAttached = true;
                            }
                        }
                        // When the engine is still null the tap does nothing and listenerAttached
                        // stays false, so a later tap tries to attach again.
                        if (titanApplication.getTts() != null) {
                            // QUEUE_FLUSH drops whatever is speaking or queued. Slashes become
                            // spaces, so "got/gotten" is spoken as two words.
                            titanApplication.getTts().speak(V1.replace("/"," "), TextToSpeech.QUEUE_FLUSH, hashMap);
                        }
                    }
                }
            });

            // Same steps as the base-form button, with segment 2 and text V2.
            holder.speakPastButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    {
                        HashMap<String, String> hashMap = new HashMap();
                        hashMap.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, position + "_" + 2);

                        TitanApplication titanApplication = (TitanApplication) IrregularVerbCursorAdapter.this.context.getApplicationContext();
                        if (listenerAttached == false) {
                            if (titanApplication != null && titanApplication.getTts() != null) {
                                titanApplication.getTts().setOnUtteranceProgressListener(speechListener);
                                listenerAttached = true;
                            }
                        }
                        if (titanApplication.getTts() != null) {
                            titanApplication.getTts().speak(V2.replace("/"," "), TextToSpeech.QUEUE_FLUSH, hashMap);
                        }
                    }
                }
            });

            // Same steps, with segment 3 and text V3.
            holder.speakParticipleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    {
                        HashMap<String, String> hashMap = new HashMap();
                        hashMap.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, position + "_" + 3);

                        TitanApplication titanApplication = (TitanApplication) IrregularVerbCursorAdapter.this.context.getApplicationContext();
                        if (listenerAttached == false) {
                            if (titanApplication != null && titanApplication.getTts() != null) {
                                titanApplication.getTts().setOnUtteranceProgressListener(speechListener);
                                listenerAttached = true;
                            }
                        }
                        if (titanApplication.getTts() != null) {
                            titanApplication.getTts().speak(V3.replace("/"," "), TextToSpeech.QUEUE_FLUSH, hashMap);
                        }
                    }
                }
            });


            // Same steps, with segment 4 and the decoded third-person text.
            holder.speakThirdButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    {
                        HashMap<String, String> hashMap = new HashMap();
                        hashMap.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, position + "_" + 4);

                        TitanApplication titanApplication = (TitanApplication) IrregularVerbCursorAdapter.this.context.getApplicationContext();
                        if (listenerAttached == false) {
                            if (titanApplication != null && titanApplication.getTts() != null) {
                                titanApplication.getTts().setOnUtteranceProgressListener(speechListener);
                                listenerAttached = true;
                            }
                        }
                        if (titanApplication.getTts() != null) {
                            titanApplication.getTts().speak(p3nd.replace("/"," "), TextToSpeech.QUEUE_FLUSH, hashMap);
                        }
                    }
                }
            });


            // Same steps, with segment 5 and the decoded gerund.
            holder.speakGerundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    {
                        HashMap<String, String> hashMap = new HashMap();
                        hashMap.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, position + "_" + 5);

                        TitanApplication titanApplication = (TitanApplication) IrregularVerbCursorAdapter.this.context.getApplicationContext();
                        if (listenerAttached == false) {
                            if (titanApplication != null && titanApplication.getTts() != null) {
                                titanApplication.getTts().setOnUtteranceProgressListener(speechListener);
                                listenerAttached = true;
                            }
                        }
                        if (titanApplication.getTts() != null) {
                            titanApplication.getTts().speak(gerund.replace("/"," "), TextToSpeech.QUEUE_FLUSH, hashMap);
                        }
                    }
                }
            });

            // Toggles from the isbookmark value captured at bind time. That value and the icon
            // only change when the row is bound again from a cursor that carries the new column
            // value.
            holder.bookmarkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (isbookmark == 1) {
                        // Remove bookmark
                        DatabaseManager.getInstance().updateBookmark("Irrverbs", _id, false);
                    } else {
                        DatabaseManager.getInstance().updateBookmark("Irrverbs", _id, true);
                    }
                    // Sends the broadcast for this adapter's action, whichever way the flag went.
                    broadcastUpdate();
                }
            });

            // Menu item 0 is the checkable remember entry and item 2 is the bookmark entry, so
            // these indexes depend on the item order in irregular_list_overflow_menu.
            holder.menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    PopupMenu popup = new PopupMenu(IrregularVerbCursorAdapter.this.context, view);
                    popup.inflate(R.menu.irregular_list_overflow_menu);
                    if (isRemembered == 1) {
                        popup.getMenu().getItem(0).setChecked(true);
                    } else {
                        popup.getMenu().getItem(0).setChecked(false);
                    }

                    if (isbookmark == 1) {
                        popup.getMenu().getItem(2).setTitle("Remove bookmark");
                    } else {
                        popup.getMenu().getItem(2).setTitle("Bookmark");
                    }

                    // The listener is set right after show, on the same UI pass, so it is in place
                    // before any tap on the menu is handled.
                    popup.show();
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            // Every id is reported as handled. see_idiom breaks and reaches the
                            // final return true, and unknown ids fall through to it as well.
                            switch (item.getItemId()) {

                                case R.id.toggle_remember_status:
                                    // Writes the opposite of the captured state. For example,
                                    // isRemembered 1 stores false, and 0 or any other value stores
                                    // true.
                                    boolean isRemember = true;
                                    if (isRemembered == 1) {
                                        isRemember = false;
                                    }
                                    DatabaseManager.getInstance().setRemembered("Irrverbs", _id, isRemember);
                                    broadcastUpdate();

                                    return true;

                                case R.id.toggle_bookmark:

                                    boolean isBookmarked = true;
                                    if (isbookmark == 1) {
                                        isBookmarked = false;
                                    }
                                    DatabaseManager.getInstance().updateBookmark("Irrverbs", _id, isBookmarked);
                                    broadcastUpdate();


                                    return true;

                                case R.id.see_idiom:
                                    // The extras are the row id, the fixed REQUEST_FROM value 3,
                                    // the list position and the group letter, which is null if
                                    // setGroupLetter was never called.
                                    Intent intent = new Intent(IrregularVerbCursorAdapter.this.context, ShowIrregularVerbViewpagerActivity.class);
                                    Bundle data = new Bundle();
                                    data.putInt("VERB_ID", _id);
                                    data.putInt("REQUEST_FROM", 3);
                                    data.putInt("LISTPOSITION", position);
                                    data.putString("GROUP_LETTER", getGroupLetter());
                                    intent.putExtras(data);
                                    IrregularVerbCursorAdapter.this.context.startActivity(intent);
                                    break;

                                case R.id.copy_text:

                                    clipboardManager = (ClipboardManager) IrregularVerbCursorAdapter.this.context.getSystemService(Context.CLIPBOARD_SERVICE);
                                    // For the row go/went/gone this builds "V1: go\nV2: went\nV3:
                                    // gone\n\nMeanning: …". Only <br> is turned into a newline;
                                    // any other tags in the meaning stay as raw markup.
                                    String copiedText = "V1: " +V1;
                                        copiedText +="\nV2: " +V2;
                                        copiedText += "\nV3: " +V3;
                                        copiedText+="\n\nMeanning: " +meaning.replace("<br>","\n");



                                    clipData = ClipData.newPlainText("text", copiedText);
                                    // Replaces the primary clip, and the clip is also kept in the
                                    // clipData field.
                                    clipboardManager.setPrimaryClip(clipData);
                                    Toast.makeText(IrregularVerbCursorAdapter.this.context, "Text Copied", Toast.LENGTH_SHORT).show();
                                    return true;
                            }
                            return true;

                        }
                    });
                }
            });

        } catch (Exception ex) {

            ex.printStackTrace();

        }


    }

    /**
     * TextToSpeech calls these methods off the main thread, so they only update the fields and
     * then post notifyDataSetChanged to the UI thread. That post casts context to Activity, so the
     * adapter must be built with an Activity.
     */
    UtteranceProgressListener speechListener = new UtteranceProgressListener() {
        @Override
        public void onStart(String utteranceId) {
            try {
                // Utterance ids have the form "<position>_<segment>"
                String[] components = utteranceId.split("_");
                // For example, "12_3" sets playingSegment 3 and playingPosition 12. An id that
                // does not split or parse this way throws, the exception is printed, and no rebind
                // is posted.
                playingSegment= Integer.parseInt(components[1]);
                playingPosition = Integer.parseInt(components[0]);
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Rebinding the visible rows lets bindView switch the matching button to
                        // pause.
                        notifyDataSetChanged();
                    }
                });
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

        }

        @Override
        public void onDone(String utteranceId) {

            // -2 matches no row, so the rebind turns every button back to play. playingSegment
            // keeps its old value, but it is only read when the position matches.
            playingPosition = -2;
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onError(String utteranceId) {

        }
    };

    /**
     * playingSegment values 1 to 5 map to the base, past, participle, third-person and gerund
     * buttons. listenerAttached belongs to this adapter, while the engine is shared through the
     * application, so a later adapter that attaches replaces this listener on the same engine.
     */
    int playingPosition = -2;
    boolean listenerAttached = false;
    int playingSegment = 0;

    public String getGroupLetter() {
        return groupLetter;
    }

    public void setGroupLetter(String groupLetter) {
        this.groupLetter = groupLetter;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // The preference is read through the constructor's context, and the layout is inflated
        // with the parameter context. "1", which is also the default when the preference is unset,
        // picks the day card; any other value picks the night card.
        SharedPreferences globalPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        String theme = globalPreferences.getString("theme_preference_updated","1");
        LayoutInflater li =LayoutInflater.from(context);

        View rowView = li.inflate(theme.equals("1")?R.layout.card_view_layout:R.layout.card_view_layout_night, parent, false);

        holder.baseForm = rowView.findViewById(R.id.v1_base_form);
        holder.pastForm = rowView.findViewById(R.id.v2_past_form);
        holder.pastParticipleForm = rowView.findViewById(R.id.v3_past_participle);
        holder.thirdPersonForm= rowView.findViewById(R.id.third_p_pronounce);
        holder.gerundForm= rowView.findViewById(R.id.gerund_pronounce);
        holder.meaningText= rowView.findViewById(R.id.meaniing_place);

        holder.bookmarkButton = rowView.findViewById(R.id.topic_list_delete_button);
        holder.menuButton = rowView.findViewById(R.id.menu_button);

        holder.speakBaseButton = rowView.findViewById(R.id.base_form_sound);
        holder.speakPastButton= rowView.findViewById(R.id.sound_past_form);
        holder.speakParticipleButton = rowView.findViewById(R.id.past_participle_sound);

        holder.speakThirdButton = rowView.findViewById(R.id.third_form_sound);
        holder.speakGerundButton= rowView.findViewById(R.id.gerund_pronounce_sound);


        // bindView reads this tag back, so each child lookup happens once per inflated view and
        // not once per bind.
        rowView.setTag(holder);


        return rowView;
    }

    /**
     * Plain field holder with no logic. Each view gets one instance, filled in newView.
     */
    public static class ViewHolder {
        public TextView baseForm;
        public TextView pastForm;
        public TextView pastParticipleForm;
        public TextView thirdPersonForm;
        public TextView gerundForm;
        public TextView   meaningText;

        public ImageView bookmarkButton;
        public ImageView menuButton;

        public ImageView speakBaseButton;
        public ImageView speakPastButton;
        public ImageView speakParticipleButton;

        public ImageView speakThirdButton;
        public ImageView speakGerundButton;
    }

     String broadcastAction;

    /**
     * LocalBroadcastManager delivers only to receivers registered in this process for the same
     * action, namely the one given to the constructor.
     */
    void  broadcastUpdate()
    {
        Intent broadcast = new Intent(broadcastAction);
        broadcast.putExtra("_slangid", "XXX");
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
    }

}

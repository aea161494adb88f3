/*
 * Binds IrregularVerb items into recycled rows and shows which form is being spoken. getView fills
 * a holder and wires the delete icon, the menu and five speak buttons. Each speak button sends its
 * text to the application's shared TextToSpeech engine with an utterance id that names the row and
 * the column. speechListener receives the engine's progress callbacks, stores the row and column,
 * and posts notifyDataSetChanged to the UI thread, so the next bind draws a stop icon on the
 * speaking button. Delete and menu actions change items directly and then refresh.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.bratedex.app.en.engrammars.Application.TitanApplication;
import com.bratedex.app.en.engrammars.R;

import java.util.ArrayList;
import java.util.HashMap;

import grammar.DatabaseManager;
import model.IrregularVerb;

/**
 * Array-backed list of irregular verbs. Each row shows three forms, the third person form, the
 * gerund and an HTML meaning, with five speak buttons, a delete icon and a popup menu. Every
 * item must be an IrregularVerb.
 */
public class IrregularVerbListAdapter extends ArrayAdapter {

    /**
     * This is the list object passed to the superclass, so removing from it changes what
     * ArrayAdapter counts once notifyDataSetChanged runs. IrregularMenuItemListener removes from
     * it too.
     */
    ArrayList items;
    Context context;
    int layoutResId;
    /**
     * Written by IrregularMenuItemListener when a row is copied.
     */
    ClipData clipData;
    ClipboardManager clipboardManager;
    /**
     * Speak column 1 to 5 from the last started utterance; 0 leaves every button as play. onDone
     * does not reset it, but it is only read while speakingPosition matches a row.
     */
    int highlightedColumn=0;
    /**
     * Row of the utterance in progress; -2 matches no list position, so no row shows a stop icon.
     */
    int speakingPosition=-2;
    /**
     * Set on the first speak click in this adapter that finds the shared engine, so the progress
     * listener is installed on it only once.
     */
    boolean utteranceListenerSet=false;


    public IrregularVerbListAdapter(Context context, int layoutResourceId, ArrayList data){
        super(context,layoutResourceId,data);
        this.context=context;
        this.items=data;
        this.layoutResId=layoutResourceId;
    }

    /**
     * Recycled rows keep their holder in the view tag, so the layout and the findViewById lookups
     * are only done when a new row is inflated.
     */
    public View getView(final int position,View convertView,ViewGroup parent){

        View row=convertView;
        IrregularViewHolder holder=null;

        if (row == null)
        {
            // The theme preference is read only when a row is inflated; a missing preference
            // defaults to "1" and gives the double-color layout.
            String theme= PreferenceManager.getDefaultSharedPreferences(context).getString("theme_preference_updated","1");
            if(theme.equals("1")){
                LayoutInflater inflater = LayoutInflater.from(context);
                row = inflater.inflate(R.layout.cardview_item_irr_verb_double_color_view, parent, false);
            }else{
                LayoutInflater inflater = LayoutInflater.from(context);
                row = inflater.inflate(R.layout.cardview_item_irrverb_new, parent, false);
            }
            holder = new IrregularViewHolder();
            holder.form1Text = row.findViewById(R.id.text_verb_form1);
            holder.form2Text = row.findViewById(R.id.text_verb_form2);
            holder.form3Text = row.findViewById(R.id.text_verb_form3);
            holder.p3ndText = row.findViewById(R.id.text_verb_pronunciation);
            holder.gerundText = row.findViewById(R.id.text_verb_example);
            holder.meaningText = row.findViewById(R.id.text_verb_meaning);
            holder.deleteIcon = row.findViewById(R.id.img_delete);
            holder.menuButton = row.findViewById(R.id.button_menu);
            holder.speakButton1 = row.findViewById(R.id.button_speak1);
            holder.speakButton2 = row.findViewById(R.id.button_speak2);
            holder.speakButton3 = row.findViewById(R.id.button_speak3);
            holder.speakButton4 = row.findViewById(R.id.button_speak4);
            holder.speakButton5 = row.findViewById(R.id.button_speak5);
            row.setTag(holder);
        }else
        {
            holder = (IrregularViewHolder) row.getTag();
        }


        // Throws ClassCastException if the list holds anything other than IrregularVerb.
        final IrregularVerb verb=(IrregularVerb) items.get(position);
        final int verbId=verb.getId();
        final boolean isRemembered=verb.isRemembered();
        final boolean isBookmarked=verb.isBookmark();
        final String form1=verb.getV1();
        final String form2=verb.getV2();
        final String form3=verb.getV3();
        final String p3nd=verb.getP3nd();
        final String gerund=verb.getGerund();
        final String meaning=verb.getDefinition();

        holder.form1Text.setText(form1);
        holder.form2Text.setText(form2);
        holder.form3Text.setText(form3);
        holder.p3ndText.setText(verb.getP3nd());
        holder.gerundText.setText(verb.getGerund());
        // From Android N the mode argument is used; both branches render the stored HTML meaning,
        // for example turning <br> into line breaks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.meaningText.setText(Html.fromHtml(meaning, Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.meaningText.setText(Html.fromHtml(meaning));
        }
        if (speakingPosition == position) {
            holder.speakButton1.setImageResource(R.drawable.ic_stop_violet_24dp);
        } else {
            holder.speakButton1.setImageResource(R.drawable.ic_volume_up_violet_24dp);
        }

        // Clears the bookmark flag in the database and removes the row by the position captured in
        // this bind; with 5 rows, deleting index 2 shifts indexes 3 and 4 down to 2 and 3.
        holder.deleteIcon.setOnClickListener( new View.OnClickListener() {
            @Override public void onClick(final View view) {
                DatabaseManager.getInstance().setIrregularBookmark(verb.getId(), false);
                items.remove(position);
                notifyDataSetChanged();
            }});

//        set play/stop icon

            if(speakingPosition==position) {
            holder.speakButton1.setImageResource(R.drawable.ic_volume_up_violet_24dp);
            holder.speakButton2.setImageResource(R.drawable.ic_volume_up_violet_24dp);
            holder.speakButton3.setImageResource(R.drawable.ic_volume_up_violet_24dp);
            holder.speakButton4.setImageResource(R.drawable.ic_volume_up_violet_24dp);
            holder.speakButton5.setImageResource(R.drawable.ic_volume_up_violet_24dp);
                switch(highlightedColumn) {
                    case 0: break;
                    case 1: holder.speakButton1.setImageResource(R.drawable.ic_stop_violet_24dp); break;
                    case 2: holder.speakButton2.setImageResource(R.drawable.ic_stop_violet_24dp); break;
                    case 3: holder.speakButton3.setImageResource(R.drawable.ic_stop_violet_24dp); break;
                    case 4: holder.speakButton4.setImageResource(R.drawable.ic_stop_violet_24dp); break;
                    case 5: holder.speakButton5.setImageResource(R.drawable.ic_stop_violet_24dp); break;
                }

            }
            else {
                holder.speakButton1.setImageResource(R.drawable.ic_volume_up_violet_24dp);
                holder.speakButton2.setImageResource(R.drawable.ic_volume_up_violet_24dp);
                holder.speakButton3.setImageResource(R.drawable.ic_volume_up_violet_24dp);
                holder.speakButton4.setImageResource(R.drawable.ic_volume_up_violet_24dp);
                holder.speakButton5.setImageResource(R.drawable.ic_volume_up_violet_24dp);
            }

         holder.speakButton1.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // An utterance id such as "7_1" for row 7, column 1; speechListener.onStart
                 // splits it back into these two numbers.
                 HashMap<String, String> params = new HashMap();
                 params.put(
                         TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, position+"_1");

                 // The application class must be TitanApplication, or this cast throws.
                 TitanApplication application = (TitanApplication) context.getApplicationContext();
                 // If the engine is still null on this click, the flag stays false and a later
                 // click retries the install.
                 if (!utteranceListenerSet) {
                     if (application != null) {
                         if (application.getTts() != null) {
                             application.getTts().setOnUtteranceProgressListener(speechListener);
                             utteranceListenerSet = true;
                         }
                     }
                 }
                 if (application.getTts() != null) {
                     // A slash becomes a space, so "learned/learnt" is spoken as "learned learnt".
                     // QUEUE_FLUSH drops any utterance in progress, so only one form plays at a
                     // time.
                     application.getTts().speak(form1.replace("/", " "), TextToSpeech.QUEUE_FLUSH, params);
                 }
             }

         });

        // Buttons 2 to 5 repeat button 1 with columns 2 to 5, and speak form2, form3, the
        // third person form and the gerund in that order.
        holder.speakButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap();
                params.put(
                        TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, position+"_2");

                TitanApplication application = (TitanApplication) context.getApplicationContext();

                if (!utteranceListenerSet) {
                    if (application != null) {
                        if (application.getTts() != null) {
                            application.getTts().setOnUtteranceProgressListener(speechListener);
                            utteranceListenerSet = true;
                        }
                    }

                }
                if (application.getTts() != null) {

                    application.getTts().speak(form2.replace("/", " "), TextToSpeech.QUEUE_FLUSH, params);
                }
            }

        });

        holder.speakButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap();
                params.put(
                        TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, position+"_3");

                TitanApplication application = (TitanApplication) context.getApplicationContext();

                if (!utteranceListenerSet) {
                    if (application != null) {
                        if (application.getTts() != null) {
                            application.getTts().setOnUtteranceProgressListener(speechListener);
                            utteranceListenerSet = true;
                        }
                    }
                }

                if (application.getTts() != null) {
                    application.getTts().speak(form3.replace("/", " "), TextToSpeech.QUEUE_FLUSH, params);
                }
            }

        });

        holder.speakButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap();
                params.put(
                        TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, position+"_4");

                TitanApplication application = (TitanApplication) context.getApplicationContext();

                if (!utteranceListenerSet) {
                    if (application != null) {
                        if (application.getTts() != null) {
                            application.getTts().setOnUtteranceProgressListener(speechListener);
                            utteranceListenerSet = true;
                        }
                    }
                }
                if (application.getTts() != null) {
                    // Button 4 speaks the value shown in p3ndText, and button 5 speaks the gerund.
                    application.getTts().speak(p3nd.replace("/", " "), TextToSpeech.QUEUE_FLUSH, params);
                }
            }

        });

        holder.speakButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap();
                params.put(
                        TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, position+"_5");

                TitanApplication application = (TitanApplication) context.getApplicationContext();

                if (!utteranceListenerSet) {
                    if (application != null) {
                        if (application.getTts() != null) {
                            application.getTts().setOnUtteranceProgressListener(speechListener);
                            utteranceListenerSet = true;
                        }
                    }
                }
                if (application.getTts() != null) {
                    application.getTts().speak(gerund.replace("/", " "), TextToSpeech.QUEUE_FLUSH, params);
                }
            }

        });

        // The menu listener receives this bind's values; the popup shows them even if the verb
        // changes before the menu is opened.
        holder.menuButton.setOnClickListener(new IrregularMenuClickListener(this,
                isRemembered,isBookmarked,verb,position,form1,form2,form3,meaning,verbId));
        return row;

    }


    /**
     * The engine may call these methods off the UI thread, so every refresh is posted with
     * runOnUiThread; this requires the adapter's context to be an Activity.
     */
    UtteranceProgressListener speechListener=new UtteranceProgressListener() {
        @Override
        public void onStart(String utteranceId) {
            try{
                // utterance ids have the form "<position>_<column>"
                String arr[]=utteranceId.split("_");
                // The column is parsed first. An id without "_" throws before speakingPosition
                // changes, and the catch leaves the old highlight in place.
                highlightedColumn= Integer.parseInt(arr[1]);
                speakingPosition=Integer.parseInt(arr[0]);
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Rebinding every visible row also clears the stop icon on the row that
                        // spoke before.
                        IrregularVerbListAdapter.this.notifyDataSetChanged();
                    }
                });
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onDone(String utteranceId) {
            // Only the row is cleared; after the refresh no row matches, so every button shows
            // play again.
            speakingPosition=-2;
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    IrregularVerbListAdapter.this.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onError(String utteranceId) {

        }

    };



    /**
     * Holds one row's views so that a recycled row needs no new findViewById calls. menuButton
     * is bound to button_menu and opens the popup menu.
     */
    public static class IrregularViewHolder{
        public TextView form1Text,form2Text,form3Text,p3ndText,
                gerundText,meaningText;
        public ImageView deleteIcon,menuButton,speakButton1,speakButton2,
                speakButton3,speakButton4,speakButton5;
    }
}

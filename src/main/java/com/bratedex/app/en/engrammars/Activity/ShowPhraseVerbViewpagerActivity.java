/*
 * Shows rows of the phrasalverbs table one per page in a swipeable pager. The intent's
 * REQUEST_FROM value picks the row set: bookmarks, a single search hit, a letter group under the
 * remembered filter, or a review block of ten ids. onCreate builds that query, opens one cursor
 * that the inner PhraseAdapter shares, and jumps to the passed list position. Each page moves the
 * cursor to its row, fills the texts, and wires bookmark, remember and speak buttons that read and
 * write the database directly by row id. Speech uses a TextToSpeech kept on the application
 * object; when there is none yet, the speak button starts the system TTS data check, and
 * onActivityResult creates and stores the engine.
 */
package com.bratedex.app.en.engrammars.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bratedex.app.en.engrammars.Application.TitanApplication;
import com.bratedex.app.en.engrammars.R;
import com.bratedex.app.en.engrammars.Utils.MyJNIService;

import grammar.DatabaseManager;
import grammar.DesDecryptor;
import grammar.TensePrefs;

import java.util.HashMap;
import java.util.Locale;

import base.BaseActivity;

/**
 * Implements OnInitListener so that the TextToSpeech engine built in onActivityResult reports its
 * start-up to onInit here.
 */
public class ShowPhraseVerbViewpagerActivity extends BaseActivity implements TextToSpeech.OnInitListener {

    /**
     * Result rows of the query chosen in onCreate; the adapter moves this same cursor for every
     * page it builds.
     */
    Cursor cursor;
    ViewPager viewPager;
    PhraseAdapter adapter;
    int verbId;
    /**
     * Index of the first page shown; read only for bookmark, group and review requests, so a
     * search always opens at page 0.
     */
    int listPosition=0;
    Context context;
    String groupLetter="";
    /**
     * Stays 0 when the intent carries no extras, in which case no case of the switch in onCreate
     * matches.
     */
    int requestFrom=0;
    int groupId = 0;
    TextToSpeech tts;

    /*
    * Search, Group View, Bookmark bundel Key : REQUEST_FROM, GROUP_ID, LISTPOSITON
    * */
    ImageButton closeButton;

    /**
     * Used by the onCreate queries and the isSet calls; the click handlers on each page spell the
     * table name literally.
     */
    private final String tableName = "phrasalverbs";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 is the one the speak button uses when it starts the TTS data check.
        if(requestCode==0)
        {
            if( resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS)
            {
                // The engine is built on the application context and stored on the application
                // object, so later speak clicks on any page find it through getTts instead of
                // starting the check again.
                tts =new TextToSpeech(TitanApplication.getAppContext(),this);
                TitanApplication myApp = (TitanApplication) getApplicationContext();

                myApp.setTts(tts);
            }else
            {   System.out.println("Request Install Text to speed");
            }
        }
    }

    /*
    *
    * Intent bundle  int REQUEST_FROM : Bookmark = 1, Search = 2, Group = 3, Review = 4; int VERB_ID
    * */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A stored value of "2" selects the dark theme and layout, and any other value, including
        // the default "1", selects the light ones; setTheme runs before setContentView so the
        // layout inflates with that theme.
        String mTheme = PreferenceManager.getDefaultSharedPreferences(this).getString("theme_preference_updated", "1");
        if (mTheme.equals("2")) {
            setTheme(R.style.ThemeOverlay_MaterialComponents_Dark);
            setContentView(R.layout.activity_phrase_viewpager);
        } else {
            setTheme(R.style.MyMaterialThemeBase);
            setContentView(R.layout.activity_phrase_viewpager_white);
        }


        ImageView splashImage = findViewById( R.id.splashImage);
        ImageView splashIcon = findViewById( R.id.splashIcon);

        splashImage.setVisibility(View.GONE);
        splashIcon.setVisibility(View.GONE);

        context = this;
        closeButton = findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // initAds and loadBannerAd are not defined here, so they come from BaseActivity.
        initAds();
        loadBannerAd(ShowPhraseVerbViewpagerActivity.this);

        // A failure anywhere in the query or pager set-up is only printed, and the activity stays
        // open without pager content.
        try {

            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(context);
            String sql = "";
            String[] sqlArgs = null;
            Bundle extras = getIntent().getExtras();
            // Bundle.getInt returns 0 for a missing key, so a missing VERB_ID, LISTPOSITION or
            // GROUP_ID reads as 0.
            if (extras != null) {
                verbId = extras.getInt("VERB_ID");
                requestFrom  = extras.getInt("REQUEST_FROM");
                if (requestFrom==3) {
                    groupId = extras.getInt("GROUP_ID");
                    listPosition  = extras.getInt("LISTPOSITION");
                    groupLetter = extras.getString("GROUP_LETTER");

                }
                if (requestFrom==1) {
                    listPosition  = extras.getInt("LISTPOSITION");
                }

                if (requestFrom ==4) {
                    listPosition  = extras.getInt("LISTPOSITION");
                    groupId = extras.getInt("GROUP_ID");
                }
            }

            TextView header = findViewById(R.id.header);

            switch (requestFrom) {
                case 1://bookmark
                    // Bookmarked rows are those with flag = 1; this query sets no order.
                    sql =  "SELECT * FROM " + tableName + " where flag = "+1;
                    header.setText("Your Bookmark");
                    break;
                case 2://Search
                    // A search loads only the one row with the given id, so the pager has a single
                    // page.
                    sql = "SELECT * FROM " + tableName + " where _id = " + verbId;
                    header.setText("Search result");
                    break;
                case 3://Group
                    // The list sends LISTPOSITION among the rows its remembered filter shows
                    // (pref 0 remembered, 1 not remembered, 2 all), so the same filter applies here.
                    int displayType = TensePrefs.getPrefInt(context, "pref_display_type_phrasal_Verb", 2);
                    // With display type 1 and group letter "b", the query becomes "... where
                    // (isremember = 0) and phverbs like ?" with the argument "b%"; display type 2
                    // drops the filter and returns every row.
                    String remembered = "(isremember = " + (displayType == 0 ? 1 : 0) + ")";
                    // The letter "*" stands for the whole table rather than one starting letter.
                    if (groupLetter.equals("*"))
                    {
                        sql = "SELECT * FROM " + tableName + (displayType == 2 ? "" : " where " + remembered) + "  ORDER by "+"_id" +" ASC ";
                        header.setText("All ");
                    }
                    else {
                        // The letter is bound as a query argument, and the trailing % matches
                        // every phrase that starts with it.
                        String likePattern = groupLetter + "%";
                        sql = "SELECT * FROM " + tableName + " where " + (displayType == 2 ? "" : remembered + " and ") + "phverbs" + " like  ? ORDER by " + "_id" + " ASC ";
                        sqlArgs = new String[]{likePattern};
                        header.setText("Group letter "+groupLetter);
                    }
                    break;
                case 4://Review
                    if (groupId >=1)
                    {
                        // Review groups are fixed blocks of ten ids: groupId 3 gives firstId 21
                        // and lastId 30.
                        int firstId = (groupId-1)*10+1;
                        int lastId = firstId + 10-1;
                        header.setText("Review phrases from "+firstId +" to "+ lastId);
                        sql = "SELECT * FROM " + tableName + " where " + " (_id >= " + firstId + ")" + " AND "+ " (_id <= " + lastId + ") ORDER by " + "_id" + " ASC";

                    }
                    else {
                        // A groupId below 1, including a missing GROUP_ID, falls back to the
                        // bookmarked rows ordered by id.
                        header.setText("Your Bookmark");
                        sql =  "SELECT * FROM " + tableName + " where flag = "+1+" ORDER by _id ASC ";
                    }
                    break;
            }

            cursor = db.rawQuery(sql, sqlArgs);

            // The adapter repositions the cursor for each page it builds, so this first move does
            // not decide which row a page shows.
            cursor.moveToFirst();

            adapter = new PhraseAdapter(ShowPhraseVerbViewpagerActivity.this, cursor);
            viewPager = findViewById(R.id.viewpager);
            viewPager.setAdapter(adapter);
            if (requestFrom ==1 ||requestFrom==3||requestFrom==4) {
                // The position counts rows in the same filtered and ordered result that the
                // sending list showed, so the pager opens on the row that was tapped.
                viewPager.setCurrentItem(listPosition);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pages read this cursor for the life of the activity, so it is closed only here.
        if (cursor != null) cursor.close();
    }

    @Override
    public void onInit(int status) {
        // Runs after the engine made in onActivityResult starts; an unsupported US English is only
        // logged, and the engine stays stored on the application.
        if (status == TextToSpeech.SUCCESS) {
            int result = tts.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("error", "This Language is not supported");
            }
        } else {
            Log.e("error", "Initilization Failed!");
        }
    }

    /**
     * Builds one page per cursor row, so the page count follows the number of rows the query
     * returned.
     */
    private class PhraseAdapter extends PagerAdapter {
        private Cursor cursor;
        private LayoutInflater inflater;

        public PhraseAdapter(Context context, Cursor cursor) {
            this.cursor = cursor;
            this.inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        int pageIndex = 0;

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is removed; the cursor move has no effect on other pages, because
            // instantiateItem repositions the cursor before it reads.
            cursor.moveToPosition(position);
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // A null cursor gives an empty pager.
            return null == cursor ? 0 : cursor.getCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // getCount equals the row count, so the modulo leaves the position unchanged: with 5
            // rows, position 3 reads row 3.
            int posReal = position % cursor.getCount();
            cursor.moveToPosition(posReal);

            LayoutInflater inflater = LayoutInflater.from(ShowPhraseVerbViewpagerActivity.this.context);
            // The theme preference is read again for every page so the page layout matches the
            // activity layout chosen in onCreate.
            boolean isDarkTheme = PreferenceManager.getDefaultSharedPreferences(ShowPhraseVerbViewpagerActivity.this.context)
                    .getString("theme_preference_updated", "1").equals("2");
            ViewGroup layout;
            layout = (ViewGroup) inflater.inflate(isDarkTheme ? R.layout.phrase_term_details_view : R.layout.phrase_term_details_view_white, container, false);
            final TextView textviewGist = layout.findViewById(R.id.gistText);
            final TextView textviewExample = layout.findViewById(R.id.exampleText);
            final TextView textviewMeaning = layout.findViewById(R.id.meaningText);

            final ImageView speakButton = layout.findViewById(R.id.speakButton);
            final ImageView flagButton = layout.findViewById(R.id.flagButton);
            final ImageView rememberIcon = layout.findViewById(R.id.rememberIcon);

            // Read before the try block, so the phrase text shows even if decoding or the database
            // reads below fail.
            final String phrase =cursor.getString(cursor.getColumnIndex("phverbs"));

            textviewGist.setText(phrase);
            // Any failure in this block is only printed, leaving a page with the phrase text but
            // no meaning, example or button handlers.
            try {

                DesDecryptor desDecryptor = DesDecryptor.getInstance();
                MyJNIService.init();
                // The stored meaning blob goes through MyJNIService.run, its output goes to
                // decrypt, and the result is shown; init runs before each run call, and the
                // example column below is handled the same way.
                textviewMeaning.setText(desDecryptor.decrypt( MyJNIService.run(cursor.getBlob(cursor.getColumnIndex("meaning")))));
                desDecryptor = DesDecryptor.getInstance();
                MyJNIService.init();
                textviewExample.setText(desDecryptor.decrypt(MyJNIService.run(cursor.getBlob(cursor.getColumnIndex("example")))));

                // The id is captured as final so the click handlers act on this page's row rather
                // than on the shared cursor, which later pages move.
                final int phraseId = cursor.getInt(cursor.getColumnIndex("_id"));

                // Both marks are read from the database, not the cursor, so a page rebuilt after a
                // toggle shows the stored state.
                int flag = DatabaseManager.getInstance().isSet(tableName, "flag", phraseId) ? 1 : 0;
                Boolean is_flag =false;
                if (flag ==1)
                    is_flag = true;

                int isremember = DatabaseManager.getInstance().isSet(tableName, "isremember", phraseId) ? 1 : 0;
                Boolean is_remember  =false;
                if (isremember ==1)
                    is_remember = true;

                // A red bookmark means the row is flagged, and a red star below means it is marked
                // remembered.
                if (is_flag==true) {
                    flagButton.setImageResource(R.drawable.ic_bookmark_red);
                } else {
                    flagButton.setImageResource(R.drawable.ic_bookmark_border);
                }

                if (is_remember==true) {
                    rememberIcon.setImageResource(R.drawable.ic_star_red_32);
                } else {
                    rememberIcon.setImageResource(R.drawable.ic_star_border_32);
                }


                rememberIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The current value is read fresh from the database by id, not taken from
                        // the icon, so repeated taps keep alternating between the two states.
                        String sql = "SELECT isremember FROM phrasalverbs where _id = "+phraseId;
                        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(context);
                        // This local cursor shadows the adapter's shared one and is closed right
                        // after its single read.
                        Cursor   cursor  = db.rawQuery(sql, null);
                        int  rememberVal =0;

                        if (cursor != null) {
                            cursor.moveToFirst();
                            rememberVal = cursor.getInt(cursor.getColumnIndex("isremember"));
                        }
                        cursor.close();

                        // A stored 1 is switched off and anything else is switched on; the icon is
                        // changed before the database write.
                        if (rememberVal ==1) {
                            rememberIcon.setImageResource(R.drawable.ic_star_border_32);
                            DatabaseManager.getInstance().setPhrasalRemember(phraseId, false);
                        } else {
                            rememberIcon.setImageResource(R.drawable.ic_star_red_32);
                            DatabaseManager.getInstance().setPhrasalRemember(phraseId, true);
                        }
                    }
                });

                flagButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Same toggle pattern as the remember star, applied to the bookmark flag
                        // column.
                        String sql = "SELECT flag FROM phrasalverbs where _id = "+phraseId;
                        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(context);
                        Cursor   cursor  = db.rawQuery(sql, null);
                        int  flag =0;

                        if (cursor != null) {
                            cursor.moveToFirst();
                            flag = cursor.getInt(cursor.getColumnIndex("flag"));
                        }
                        cursor.close();

                        if (flag ==1) {
                            flagButton.setImageResource(R.drawable.ic_bookmark_border);
                            DatabaseManager.getInstance().setPhrasalFlag(phraseId, false);
                        } else {
                            flagButton.setImageResource(R.drawable.ic_bookmark_red);
                            DatabaseManager.getInstance().setPhrasalFlag(phraseId, true);
                        }
                    }
                });

                // TextToSpeech calls these progress methods off the main thread, so the icon
                // changes are posted with runOnUiThread; onError leaves the icon as it is.
                UtteranceProgressListener listener = new UtteranceProgressListener() {

                    @Override
                    public void onStart(String utteranceId) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                speakButton.setImageResource(R.drawable.ic_pause_blue);
                            }
                        });
                    }

                    @Override
                    public void onDone(String utteranceId) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                speakButton.setImageResource(R.drawable.ic_play_arrow_blue);

                            }
                        });
                    }

                    @Override
                    public void onError(String utteranceId) {
                    }
                };

                speakButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            HashMap<String, String> params = new HashMap();
                            // The utterance id is the phrase text itself, and the listener
                            // callbacks receive it without using it.
                            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, textviewGist.getText().toString());
                            TitanApplication myApp = (TitanApplication) context.getApplicationContext();

                            // The listener is attached again on every click, so the shared engine
                            // updates the speak icon of the page that was tapped last.
                            if (myApp != null && myApp.getTts() != null)
                                myApp.getTts().setOnUtteranceProgressListener(listener);
                            // QUEUE_FLUSH drops any speech still playing or queued before this
                            // phrase starts.
                            if( myApp.getTts() != null)
                                myApp.getTts().speak(phrase, TextToSpeech.QUEUE_FLUSH, params);
                            else {
                                // No TTS engine yet: ask the system to check for TTS data
                                Intent checkIntent = new Intent();
                                checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
                                // The result comes back to onActivityResult with request code 0,
                                // which creates the engine when the voice data check passes.
                                startActivityForResult(checkIntent, 0);
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            container.addView(layout);
            return layout;
        }
    }
}

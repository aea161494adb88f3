/*
 * Shows irregular verbs one per page in a swipeable pager, reads each verb form aloud, and lets
 * the user toggle two stored flags per verb. onCreate picks a theme and layout, turns the intent's
 * REQUEST_FROM code into one SQL query over Irrverbs, and hands the resulting cursor to the inner
 * pager adapter. The adapter builds each page from the row at its position. Two of the forms and
 * the definition are stored as blobs that pass through MyJNIService.run and then DesDecryptor
 * before they are shown. Speaker taps go through a single TextToSpeech object kept on
 * TitanApplication; if there is none yet, a voice data check is started and onActivityResult
 * creates the engine. The highlight listener and its two runnables share the activity's
 * highlightedIndex field to mark which speaker icon is talking, and they post icon changes to the
 * UI thread.
 */
package com.bratedex.app.en.engrammars.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Html;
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
 * Acts as its own TextToSpeech.OnInitListener, so onInit receives the engine status for the
 * instance built in onActivityResult.
 */
public class ShowIrregularVerbViewpagerActivity extends BaseActivity implements TextToSpeech.OnInitListener  {

    IrregularVerbPagerAdapter adapter;
    ViewPager viewPager;
    Context context;
    /**
     * Opened by the query in onCreate and shared with the adapter, whose pages move it to their
     * own row as they are built.
     */
    Cursor cursor;
    /**
     * listPosition is the page to open first and stays 0 unless the sender supplies LISTPOSITION.
     * requestFrom picks the query in onCreate: 1 bookmarks, 2 one verb by id, 3 a letter group, 4
     * a block of ten ids. highlightedIndex is written by SpeechHighlightListener.onStart and read
     * by HighlightCurrentRunnable to choose the icon to light.
     */
    int listPosition = 0,highlightedIndex,requestFrom, groupId;
    String groupLetter = "";
    ImageButton backButton;
    /**
     * Assigned in onActivityResult from the new TextToSpeech instance, which onInit then sets up.
     */
    TextToSpeech tts;
    int verbId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                // phone supports TTS lets create TTS object
                tts = new TextToSpeech(TitanApplication.getAppContext(), this);
                TitanApplication application = (TitanApplication) getApplicationContext();
                application.setTts(tts);
            } else {
                System.out.println("Request Install Text to speed");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int themeResId = 0;
        // The value "2" selects the dark theme and dark layout; the default "1", or any other
        // value, gives the light ones.
        String appTheme = PreferenceManager.getDefaultSharedPreferences(this).getString("theme_preference_updated", "1");
        if (appTheme.equals("2")) {
            themeResId = R.style.Theme_TitanGrammarDark_NoActionBar;
        }
        else {
            themeResId = R.style.Theme_TitanGrammar_NoActionBar;
        }

        setTheme(themeResId);

        int screenLayout = R.layout.activity_show_irregular_verb_viewpager;
        if(appTheme.equals("2")) {
            screenLayout = R.layout.activity_show_irregular_verb_viewpager_dark;
        }

        setContentView(screenLayout);
        ImageView ivAddSearch = findViewById(R.id.iv_add_search);
        ImageView ivRestartStudy = findViewById(R.id.iv_restart);
        // This screen offers neither search nor restart, so the toolbar's two icons for them are
        // hidden.
        ivAddSearch.setVisibility(View.GONE);
        ivRestartStudy.setVisibility(View.GONE);

        context = this;
        backButton = findViewById(R.id.iv_goback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

        initAds();
        loadBannerAd(this);

        try {

            DatabaseManager databaseManager = DatabaseManager.getInstance();
            String sql ="";
            String[] sqlArgs = null;
            SQLiteDatabase database = databaseManager.getDatabase(context);
            Bundle extras = getIntent().getExtras();
            // getInt returns 0 for a missing key, so an intent without REQUEST_FROM matches none
            // of the cases below.
            if (extras != null) {
                verbId = extras.getInt("VERB_ID");
                requestFrom = extras.getInt("REQUEST_FROM");
                // Only list-based callers send a position. Case 3 also needs the letter that
                // filtered the sender's list, and case 4 needs the group number that sets the id
                // range.
                if(requestFrom == 3) {

                    groupId  = extras.getInt("GROUP_ID");
                    listPosition = extras.getInt("LISTPOSITION");
                    groupLetter =  extras.getString("GROUP_LETTER");
                }
                if(requestFrom == 1)
                {
                    listPosition =  extras.getInt("LISTPOSITION");
                }
                if(requestFrom == 4) {
                    listPosition =  extras.getInt("LISTPOSITION");
                    groupId =  extras.getInt("GROUP_ID");
                }
            }

            TextView tvTitle = findViewById(R.id.toolbar_title);

            switch (requestFrom)
            {
                case 1:
                    // Only bookmarked verbs are shown; LISTPOSITION from the bookmark list picks
                    // the starting page further down.
                    sql= "SELECT * FROM Irrverbs where isbookmark = 1";

                    tvTitle.setText("Your Bookmark");
                    break;

                case 2:
                    // The query matches on the primary key, so the pager gets at most one page.
                    sql = "SELECT * FROM Irrverbs where _id = " + verbId;

                    tvTitle.setText("Search result");
                    break;
                case 3:

                    // LISTPOSITION counts in the list that sent it, which shows only the verbs of
                    // the stored display type (0 studied, 1 not studied, 2 all), so the same
                    // filter is applied here.
                    String studied = "1"; // 2: every verb
                    switch (TensePrefs.getPrefInt(context, "pref_display_type_irregular_Verb", 2)) {
                        case 0: studied = "(isremmembered = 1)"; break;
                        case 1: studied = "(isremmembered = 0)"; break;
                    }
                    // The letter "*" stands for every group, so only the studied filter applies.
                    if (groupLetter.equals("*"))
                    {
                        sql = "SELECT * FROM Irrverbs where " + studied + " ORDER by _id ASC ";

                        tvTitle.setText("All ");
                    }
                    else{
                        // For example, the letter "b" gives the pattern "b%", which matches verbs
                        // whose V1 starts with b. The pattern is bound through sqlArgs rather than
                        // joined into the SQL text.
                        String likePattern  = groupLetter + "%";

                        sql = "SELECT * FROM Irrverbs where " + studied + " and V1 like  ? ORDER by _id ASC ";
                        sqlArgs = new String[]{likePattern};

                        tvTitle.setText("Group letter " + groupLetter);
                    }
                    break;

                case 4:

                    // Each group covers ten consecutive ids: groupId 3 gives startId (3-1)*10+1 =
                    // 21 and endId 30. A groupId of 0 or less, as when GROUP_ID is missing, falls
                    // back to the bookmark list.
                    if (groupId >= 1) {
                        int startId = ((groupId-1) * 10) + 1;
                        int  endId = startId + 9;
                        sql = "SELECT * FROM Irrverbs where  (_id >= "  + startId + ") AND  (_id <= " + endId + ") ORDER by _id ASC";
                        tvTitle.setText("Review phrases from " + startId + " to " + endId);

                    }
                    else{
                        sql = "SELECT * FROM Irrverbs where isbookmark = 1 ORDER by _id ASC ";
                        tvTitle.setText("Your Bookmark");
                    }
                    break;

            }

            cursor = database.rawQuery(sql, sqlArgs);
            // Puts the cursor on its first row, although the adapter moves it to each page's row
            // itself before reading.
            cursor.moveToFirst();
            int controlDataLength = cursor.getCount();
            adapter = new IrregularVerbPagerAdapter(this, cursor);
            viewPager = findViewById(R.id.irrverbsviewpager);
            viewPager.setAdapter(adapter);

            // These callers send LISTPOSITION to choose the opening page. Request 2 yields at most
            // one row, so it stays on page 0.
            if (requestFrom == 1 || requestFrom == 3 || requestFrom == 4) {
                viewPager.setCurrentItem(listPosition);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pages read this cursor for the life of the activity, so it is closed only here.
        if (cursor != null) cursor.close();
    }

    @Override
    public void onInit(int initStatus) {

        String errorMsg = "";

        if (initStatus == TextToSpeech.SUCCESS) {
            int result = tts.setLanguage(Locale.US);

            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                errorMsg = "This Language is not supported";
            } else {
                return;
            }

        } else {
            errorMsg = "Initilization Failed!";
        }

        Log.e("error", errorMsg);
    }

    /**
     * Turns each cursor row into one page. The cursor is shared with the activity, so each build
     * first moves it to the page's row and then reads the columns. ViewPager builds and drops
     * pages as the user swipes, and the returned view itself is the key object that
     * isViewFromObject matches.
     */
    class IrregularVerbPagerAdapter extends PagerAdapter{

        private LayoutInflater inflater;
        private Cursor cursor;
        int lastPosition = 0;

        public IrregularVerbPagerAdapter(Context context, Cursor  cursor) {
            this.cursor = cursor;
           inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // A null or empty result gives zero pages, so instantiateItem never runs on an empty
            // cursor.
            return cursor == null ? 0 : cursor.getCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // ViewPager only asks for positions below getCount, so the modulo leaves the position
            // unchanged; for example, 4 % 10 = 4.
            position = position % cursor.getCount();
            cursor.moveToPosition(position);

            // The theme is read again for each page, so the page uses the light or dark item
            // layout that matches the activity.
            String theme = PreferenceManager.getDefaultSharedPreferences(context).getString("theme_preference_updated", "1");

            int layoutId = theme.equals("2") ? R.layout.fragment_irregular_verb_listitem_dark : R.layout.fragment_irregular_verb_listitem;

            // Inflated without attaching, so the page is added to the container explicitly at the
            // end, after its fields are filled in.
            final ViewGroup itemView = (ViewGroup)LayoutInflater.from(context).inflate(layoutId,container, false);

            try {

                TextView V1 =  itemView.findViewById(R.id.V1);
                TextView V2 = itemView.findViewById(R.id.V2);
                TextView V3 = itemView.findViewById(R.id.V3);
                TextView P3nd = itemView.findViewById(R.id.P3nd);
                TextView Gerund = itemView.findViewById(R.id.Gerund);
                TextView Detail  = itemView.findViewById(R.id.detail);

                final ImageView audioV1 = itemView.findViewById(R.id.speakv1);
                final ImageView audioV2 = itemView.findViewById(R.id.speakv2);
                final ImageView audioV3 = itemView.findViewById(R.id.speakv3);
                final ImageView audioP3nd = itemView.findViewById(R.id.speakp3nd);
                final ImageView audiogerund = itemView.findViewById(R.id.speakgerund);
                ImageView bookmarklogo = itemView.findViewById(R.id.imgBookmark);
                ImageView rememberlogo = itemView.findViewById(R.id.imgRemember);
                // The three main forms are stored as plain text and shown as read.
                V1.setText(cursor.getString(cursor.getColumnIndex("V1")));
                V2.setText(cursor.getString(cursor.getColumnIndex("V2")));
                V3.setText(cursor.getString(cursor.getColumnIndex("V3")));


                DesDecryptor decryptor = DesDecryptor.getInstance();
                MyJNIService.getInstance();
                // P3nd, Gerund and def are blobs. Each must pass through MyJNIService.run and then
                // the decryptor before it is readable text, and getInstance is called first each
                // time, before the static run.
                byte[] p3ndBytes = MyJNIService.run(cursor.getBlob(cursor.getColumnIndex("P3nd")));
                P3nd.setText(decryptor.decrypt(p3ndBytes));

                decryptor = DesDecryptor.getInstance();
                MyJNIService.getInstance();
                byte[] gerundbytes = MyJNIService.run(cursor.getBlob(cursor.getColumnIndex("Gerund")));
                Gerund.setText(decryptor.decrypt(gerundbytes));


                decryptor = DesDecryptor.getInstance();
                MyJNIService.getInstance();
                byte[] defbytes = MyJNIService.run(cursor.getBlob(cursor.getColumnIndex("def")));
                String def =decryptor.decrypt(defbytes);
                // The definition is HTML. The overload that takes a mode flag exists only from
                // Android N, so older versions use the single-argument form.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    Detail.setText(Html.fromHtml(def, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    Detail.setText(Html.fromHtml(def));
                }

                // The click listeners below capture recordId, so the toggles act on this page's
                // verb even after the shared cursor has moved to another row.
                int recordId = cursor.getInt(cursor.getColumnIndex("_id"));
                int currentPosition = cursor.getPosition();
                // Both flags are stored as integers, with 1 meaning set. Any other value counts as
                // not set. They are read from the database, not the cursor, so a page rebuilt after
                // a toggle shows the stored state.
                boolean isBookmarked = DatabaseManager.getInstance().isSet("Irrverbs", "isbookmark", recordId);
                boolean isRemembered = DatabaseManager.getInstance().isSet("Irrverbs", "isremmembered", recordId);

                if(isBookmarked)
                    bookmarklogo.setImageResource(R.drawable.bookmark_red);
                else bookmarklogo.setImageResource(R.drawable.bookmark);

                if(isRemembered)
                    rememberlogo.setImageResource(R.drawable.ancitipotion_around_bkgrounded_2);
                else rememberlogo.setImageResource(R.drawable.ancitipotion_around_bkgrounded);

                // Toggles the studied flag. The current value is read fresh from the table, then
                // both the icon and the stored flag are set to the opposite. Only a stored 1
                // counts as set, so any other value is switched to set.
                rememberlogo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String sql = "SELECT isremmembered FROM" + "  Irrverbs where _id = " + recordId;
                        DatabaseManager databaseManager = DatabaseManager.getInstance();
                        SQLiteDatabase database = databaseManager.getDatabase(context);
                        Cursor cursor = database.rawQuery(sql, null);
                        int isRemembered = 0;

                        if(cursor != null) {
                            cursor.moveToFirst();
                            isRemembered =  cursor.getInt(cursor.getColumnIndex("isremmembered"));
                        }
                        cursor.close();


                        if (isRemembered == 1)
                        {
                            rememberlogo.setImageResource(R.drawable.ancitipotion_around_bkgrounded);
                            DatabaseManager.getInstance().setRemembered("Irrverbs", recordId, false);
                        }
                        else
                        {
                            rememberlogo.setImageResource(R.drawable.ancitipotion_around_bkgrounded_2);
                            DatabaseManager.getInstance().setRemembered("Irrverbs", recordId, true);
                        }
                    }
                });

                // The same toggle as above, for the bookmark flag. Nothing here re-runs the page
                // query, so a verb that loses its bookmark stays in this pager until the activity
                // is opened again.
                bookmarklogo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String sql = "SELECT isbookmark FROM"  +" Irrverbs where _id = " + recordId;
                        DatabaseManager databaseManager = DatabaseManager.getInstance();
                        SQLiteDatabase database = databaseManager.getDatabase(context);
                        Cursor cursor = database.rawQuery(sql, null);
                        int isBookmarked = 0;

                        if(cursor != null) {
                            cursor.moveToFirst();
                            isBookmarked =  cursor.getInt(cursor.getColumnIndex("isbookmark"));
                        }
                        cursor.close();


                        if (isBookmarked == 1)
                        {
                            bookmarklogo.setImageResource(R.drawable.bookmark);
                            DatabaseManager.getInstance().updateBookmark("Irrverbs", recordId, false);
                        }
                        else
                        {
                            bookmarklogo.setImageResource(R.drawable.bookmark_red);
                            DatabaseManager.getInstance().updateBookmark("Irrverbs", recordId, true);
                        }
                    }
                });


                // One listener per page holds that page's five speaker icons. Each tap installs it
                // on the shared engine, so highlight callbacks reach the page that started
                // speaking.
                UtteranceProgressListener listener = new SpeechHighlightListener(
                        IrregularVerbPagerAdapter.this,
                        audioV1, audioV2, audioV3, audioP3nd, audiogerund
                );

                // The five speaker buttons differ only in the text view they read and the
                // utterance id. The number after the underscore, 1 to 5, names the icon that
                // SpeechHighlightListener lights.
                audioV1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            String mystring = V1.getText().toString();
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "xxx_1");

                            TitanApplication application = (TitanApplication) context.getApplicationContext();
                            if (application != null) {
                                if (application.getTts() != null)
                                {
                                    application.getTts().setOnUtteranceProgressListener(listener);
                                }
                            }

                            if (application.getTts() != null) {
                                // QUEUE_FLUSH drops anything still queued or playing, so a new tap
                                // cuts off the previous form. Slashes are turned into spaces
                                // before speaking, so text joined by slashes is read as separate
                                // words.
                                application.getTts().speak(mystring.replace("/", " "),
                                        TextToSpeech.QUEUE_FLUSH, params);
                            } else {
                                // tts not initilized lets go for tts installation
                                Intent intent = new Intent();
                                intent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
                                startActivityForResult(intent, 0);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

                // Same as the V1 button, reading V2 under utterance number 2.
                audioV2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            String mystring = V2.getText().toString();


                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "xxx_2");
                            TitanApplication application = (TitanApplication) context.getApplicationContext();

                            if (application != null) {
                                if (application.getTts() != null)
                                {
                                    application.getTts().setOnUtteranceProgressListener(listener);
                                }
                            }

                            if (application.getTts() != null) {
                                application.getTts().speak(mystring.replace("/", " "),
                                        TextToSpeech.QUEUE_FLUSH, params);
                            } else {
                                // tts not initilized lets go for tts installation
                                Intent intent = new Intent();
                                intent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
                                startActivityForResult(intent, 0);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

                // Same as the V1 button, reading V3 under utterance number 3.
                audioV3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            String mystring = V3.getText().toString();


                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "xxx_3");
                            TitanApplication application = (TitanApplication) context.getApplicationContext();

                            if (application != null) {
                                if (application.getTts() != null)
                                {
                                    application.getTts().setOnUtteranceProgressListener(listener);
                                }
                            }

                            if (application.getTts() != null) {
                                application.getTts().speak(mystring.replace("/", " "),
                                        TextToSpeech.QUEUE_FLUSH, params);
                            } else {
                                // tts not initilized lets go for tts installation
                                Intent intent = new Intent();
                                intent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
                                startActivityForResult(intent, 0);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

                // Reads the decrypted P3nd text under utterance number 4.
                audioP3nd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            String mystring = P3nd.getText().toString();

                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "xxx_4");

                            TitanApplication application = (TitanApplication) context.getApplicationContext();
                            if (application != null) {
                                if (application.getTts() != null)
                                {
                                    application.getTts().setOnUtteranceProgressListener(listener);
                                }
                            }

                            if (application.getTts() != null) {
                                application.getTts().speak(mystring.replace("/", " "),
                                        TextToSpeech.QUEUE_FLUSH, params);
                            } else {
                                // tts not initilized lets go for tts installation
                                Intent intent = new Intent();
                                intent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
                                startActivityForResult(intent, 0);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

                // Reads the decrypted Gerund text under utterance number 5.
                audiogerund.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            String mystring = Gerund.getText().toString();

                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "xxx_5");

                            TitanApplication application = (TitanApplication) context.getApplicationContext();
                            if (application != null) {
                                if (application.getTts() != null)
                                {
                                    application.getTts().setOnUtteranceProgressListener(listener);
                                }
                            }

                            if (application.getTts() != null) {
                                application.getTts().speak(mystring.replace("/", " "),
                                        TextToSpeech.QUEUE_FLUSH, params);
                            } else {
                                // tts not initilized lets go for tts installation
                                Intent intent = new Intent();
                                intent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
                                startActivityForResult(intent, 0);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            // The page is added and returned as its own key object; destroyItem removes that same
            // view.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view is what releases the page. instantiateItem repositions the cursor
            // for every page it builds, so the move here does not change what later pages show.
            cursor.moveToPosition(position);
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
    /**
     * Receives TextToSpeech progress callbacks for one page. These callbacks are not on the UI
     * thread, so onStart records the icon number in the activity field and posts
     * HighlightCurrentRunnable through runOnUiThread. onDone posts ResetHighlightRunnable the same
     * way.
     */
    class SpeechHighlightListener extends UtteranceProgressListener {
        final ShowIrregularVerbViewpagerActivity.IrregularVerbPagerAdapter adapter;
        final ImageView speakV1Icon;
        final ImageView speakV2Icon;
        final ImageView speakV3Icon;
        final ImageView speakP3ndIcon;
        final ImageView speakGerundIcon;
        SpeechHighlightListener(
                ShowIrregularVerbViewpagerActivity.IrregularVerbPagerAdapter adapter,
                ImageView speakV1Icon, ImageView speakV2Icon,
                ImageView speakV3Icon, ImageView speakP3ndIcon,
                ImageView speakGerundIcon
        ) {
            this.adapter = adapter;
            this.speakV1Icon = speakV1Icon;
            this.speakV2Icon = speakV2Icon;
            this.speakV3Icon = speakV3Icon;
            this.speakP3ndIcon = speakP3ndIcon;
            this.speakGerundIcon = speakGerundIcon;
        }

        @Override
        public void onStart(String utteranceId) {
            // utterance ids look like "xxx_<n>", n being the speaker icon to highlight
            String [] arr  = utteranceId.split("_");
            // For example, "xxx_3" splits into "xxx" and "3", so highlightedIndex becomes 3 and
            // the V3 icon is lit.
            ShowIrregularVerbViewpagerActivity.this.highlightedIndex = Integer.parseInt(arr[1]);
            ((Activity) ShowIrregularVerbViewpagerActivity.this.context).runOnUiThread(new HighlightCurrentRunnable(this));
        }

        /**
         * When speaking ends, all five icons of the page go back to the normal image.
         */
        @Override
        public void onDone(String utteranceId) {
            ((Activity) ShowIrregularVerbViewpagerActivity.this.context).runOnUiThread(new ResetHighlightRunnable(this));
        }

        @Override
        public void onError(String utteranceId) {}
    }

    /**
     * Clears the highlight by setting all five speaker icons of the listener's page to the normal
     * image. It runs through runOnUiThread because views may only be changed on that thread.
     */
    class ResetHighlightRunnable implements Runnable {
        final SpeechHighlightListener listener;
        ResetHighlightRunnable(SpeechHighlightListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            listener.speakV1Icon.setImageResource(R.drawable.ic_spk_normal);
            listener.speakV2Icon.setImageResource(R.drawable.ic_spk_normal);
            listener.speakV3Icon.setImageResource(R.drawable.ic_spk_normal);
            listener.speakP3ndIcon.setImageResource(R.drawable.ic_spk_normal);
            listener.speakGerundIcon.setImageResource(R.drawable.ic_spk_normal);
        }
    }
    /**
     * First resets all five icons, then lights only the one numbered by highlightedIndex: 1 for
     * V1, 2 for V2, 3 for V3, 4 for P3nd, 5 for Gerund. Any other number leaves all five normal.
     * The index is read when the runnable runs, so if a later onStart has changed it by then, that
     * later value decides which icon lights.
     */
    class HighlightCurrentRunnable implements Runnable {
        final SpeechHighlightListener listener;
        HighlightCurrentRunnable(SpeechHighlightListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            listener.speakV1Icon.setImageResource(R.drawable.ic_spk_normal);
            listener.speakV2Icon.setImageResource(R.drawable.ic_spk_normal);
            listener.speakV3Icon.setImageResource(R.drawable.ic_spk_normal);
            listener.speakP3ndIcon.setImageResource(R.drawable.ic_spk_normal);
            listener.speakGerundIcon.setImageResource(R.drawable.ic_spk_normal);

            switch (ShowIrregularVerbViewpagerActivity.this.highlightedIndex) {
                case 1:
                    listener.speakV1Icon.setImageResource(R.drawable.ic_spk_highlight);
                    break;
                case 2:
                    listener.speakV2Icon.setImageResource(R.drawable.ic_spk_highlight);
                    break;
                case 3:
                    listener.speakV3Icon.setImageResource(R.drawable.ic_spk_highlight);
                    break;
                case 4:
                    listener.speakP3ndIcon.setImageResource(R.drawable.ic_spk_highlight);
                    break;
                case 5:
                    listener.speakGerundIcon.setImageResource(R.drawable.ic_spk_highlight);
                    break;
            }
        }
    }
}

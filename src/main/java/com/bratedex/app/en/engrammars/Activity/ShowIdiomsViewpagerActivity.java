/*
 * Shows idioms from the app's SQLite database as swipeable pages, one cursor row per page.
 * onCreate reads the intent extras to choose a query (bookmarks, a single search hit, a letter
 * group filtered by remembered state, or a block of ten ids), runs it into a cursor kept for the
 * activity's life, and hands that cursor to the inner pager adapter. The adapter moves the shared
 * cursor to each requested position and decodes that row's stored meaning and example. It also
 * wires bookmark, remember and speech buttons that read and write the database by idiom id. Speech
 * uses a TextToSpeech held on the application object; when none exists yet, a voice data check is
 * started, and onActivityResult creates the engine with this activity as its init listener.
 */
package com.bratedex.app.en.engrammars.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import java.util.HashMap;
import java.util.Locale;

import base.BaseActivity;

import grammar.DatabaseManager;
import grammar.DesDecryptor;
import grammar.TensePrefs;

public class ShowIdiomsViewpagerActivity extends BaseActivity implements TextToSpeech.OnInitListener {
    ViewPager viewPager;
    /**
     * Owned by the activity and shared with the adapter, which repositions it for every page it
     * builds.
     */
    Cursor cursor;
    ImageButton closeButton;
    IdiomPagerAdapter adapter;
    Context context;
    TextToSpeech tts;

    /**
     * Only used when requestFrom is 2, as the single _id to show.
     */
    int verbId;
    /**
     * Page to open first; applied only for request sources 1, 3 and 4.
     */
    int listPosition = 0;
    String groupLetter = "";
    /**
     * Selects the query in onCreate: 1 bookmarks, 2 one id, 3 letter group, 4 a block of ten ids
     * or bookmarks. It stays 0 when the intent has no extras.
     */
    int requestFrom = 0;
    int groupId = 0;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                tts = new TextToSpeech(TitanApplication.getAppContext(), this);
                ((TitanApplication) this.getApplicationContext()).setTts(tts);
            } else {
                // Any other result only prints a message, so the next tap on a speak button starts
                // the check again.
                System.out.println("Request Install Text to speed");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme preference defaults to "1". Only "2" picks the dark style and layout, and
        // setTheme runs before setContentView so the layout inflates with that theme.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String theme = sharedPreferences.getString("theme_preference_updated", "1");
        if (theme.equals("2")) {
            setTheme(R.style.AppThemeDark);
            setContentView(R.layout.activity_view_idioms_dark);
        } else {
            setTheme(R.style.AppTheme);
            setContentView(R.layout.activity_view_idioms);
        }
        ImageView exportIcon = findViewById(R.id.gm_navigation_export);
        ImageView navigationIcon = findViewById(R.id.gm_navigation);
        // The shared title bar's export and navigation icons have no use on this screen, so both
        // are hidden.
        exportIcon.setVisibility(View.GONE);
        navigationIcon.setVisibility(View.GONE);
        context = this;
        closeButton = findViewById(R.id.title_bar_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        initAds();
        loadBannerAd(this);

        // Any exception while querying or setting up the pager is only printed, which leaves the
        // pager without an adapter.
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(context);
            String sqlCommand = "";
            String[] selectionArgs = null;
            // Bundle.getInt returns 0 for a missing key, so absent ids and positions fall back to
            // 0.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                verbId = extras.getInt("VERB_ID");
                requestFrom = extras.getInt("REQUEST_FROM");
                // Each request source reads only the extras its query and start page need.
                if (requestFrom == 3) {
                    groupId = extras.getInt("GROUP_ID");
                    listPosition = extras.getInt("LISTPOSITION");
                    groupLetter = extras.getString("GROUP_LETTER");
                }
                if (requestFrom == 1) {
                    listPosition = extras.getInt("LISTPOSITION");
                }
                if (requestFrom == 4) {
                    listPosition = extras.getInt("LISTPOSITION");
                    groupId = extras.getInt("GROUP_ID");
                }

            }

            TextView toolbarTitle = findViewById(R.id.title_bar_title);
            switch (requestFrom) {
                case 1:
                    // flag = 1 marks a bookmarked idiom, the same column the page's notes icon
                    // toggles.
                    sqlCommand = "SELECT * FROM idioms where flag = 1 ORDER by _id";
                    toolbarTitle.setText("Your Bookmark");
                    break;
                case 2:
                    sqlCommand = "SELECT * FROM idioms where _id = " + verbId;
                    toolbarTitle.setText("Search result");
                    break;
                case 3:
                    // LISTPOSITION counts in the list as its remembered filter shows it (2 all, 1
                    // isremember = 0, 0 isremember = 1), so the same filter picks the pages here.
                    String remembered = "1"; // true for every row
                    // With the preference unset, the default of 2 keeps remembered as "1", so no
                    // row is filtered out.
                    switch (TensePrefs.getPrefInt(context, "pref_display_type_idiom", 2)) {
                        case 1: remembered = "(isremember = 0)"; break;
                        case 0: remembered = "(isremember = 1)"; break;
                    }
                    // "*" means no letter filter; every idiom of the filter is shown, sorted
                    // case-insensitively.
                    if (groupLetter.equals("*")) {
                        toolbarTitle.setText("All ");
                        sqlCommand = "SELECT * FROM idioms where " + remembered + " ORDER by keyword  COLLATE NOCASE ";
                    } else {
                        // For example, groupLetter "B" gives "B%", bound as an argument. SQLite's
                        // LIKE ignores ASCII case, so keywords starting with "b" match as well.
                        String keywordPattern = groupLetter + "%";
                        sqlCommand = "SELECT * FROM idioms where " + remembered + " and keyword like  ? ORDER by keyword  COLLATE NOCASE ";
                        selectionArgs = new String[]{keywordPattern};
                        toolbarTitle.setText("Group letter " + groupLetter);
                    }
                    break;
                case 4:
                    // Ids come in blocks of ten. groupId 3 gives minID 3*10-9 = 21 and maxID 30,
                    // and groupId 1 gives 1 to 10. A groupId of 0 or less shows the bookmarks
                    // instead.
                    if (groupId >= 1) {
                        int limitMax = 10;
                        int minID = groupId * limitMax - (limitMax - 1);
                        int maxID = groupId * limitMax;
                        sqlCommand = "SELECT * FROM idioms where  (_id >= " + minID + ") AND  (_id <= " + maxID + ") ORDER by _id";
                        toolbarTitle.setText("Review phrases from " + minID + " to " + maxID);
                    } else {
                        sqlCommand = "SELECT * FROM idioms where flag = 1 ORDER by _id ";
                        toolbarTitle.setText("Your Bookmark");
                    }
                    break;
            }


            // selectionArgs stays null except in the letter-filtered case, which is the only query
            // with a placeholder.
            cursor = db.rawQuery(sqlCommand, selectionArgs);
            // On an empty result moveToFirst returns false, and the adapter simply reports zero
            // pages.
            cursor.moveToFirst();
            adapter = new IdiomPagerAdapter(this, cursor);
            viewPager = findViewById(R.id.pager);
            viewPager.setAdapter(adapter);
            // A search result is a single row, so it always opens on page 0.
            if (requestFrom == 1 || requestFrom == 3 || requestFrom == 4) {
                viewPager.setCurrentItem(listPosition);
            }

        } catch (Exception e) {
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
        // Only the engine created in onActivityResult reports here. A missing or unsupported US
        // English voice is just logged, and the engine is kept.
        if (status == TextToSpeech.SUCCESS) {
            int result = tts.setLanguage(Locale.US);

            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("error", "This Language is not supported");
            }

        } else
            Log.e("error", "Initilization Failed!");
    }

    /**
     * Holds no per-page state of its own. Every read goes through the shared cursor, so a page
     * must copy the values it needs before the cursor moves again.
     */
    private class IdiomPagerAdapter extends PagerAdapter {
        private Cursor cursor;
        private LayoutInflater inflater;
        int lastPosition = 0;


        public IdiomPagerAdapter(Context context, Cursor c) {
            cursor = c;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // instantiateItem repositions the cursor before it reads, so this move has no effect
            // on which row a page shows.
            cursor.moveToPosition(position);
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // A null cursor yields no pages rather than an exception.
            if (cursor == null) {
                return 0;
            } else {
                return cursor.getCount();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // ViewPager only asks for positions below getCount, so the modulo leaves them
            // unchanged. For example, with 12 rows, position 5 stays 5.
            position = position % cursor.getCount();
            cursor.moveToPosition(position);

            // The theme is read again for each page so that pages match the layout the activity
            // picked.
            final LayoutInflater inflater = LayoutInflater.from(context);
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            String theme = sharedPreferences.getString("theme_preference_updated", "1");
            int layoutRef;
            if (theme.equals("2")) {
                layoutRef = R.layout.custom_idiom_item_dark;
            } else {
                layoutRef = R.layout.custom_idiom_item;
            }
            // Inflated without attaching; the view is added to the container explicitly once the
            // page is filled.
            final ViewGroup v = (ViewGroup) inflater.inflate(layoutRef, container, false);

            final TextView wordView = v.findViewById(R.id.key_words);
            final TextView exampleView = v.findViewById(R.id.des);
            final TextView meaningView = v.findViewById(R.id.meaning);


            final ImageView voiceButton = v.findViewById(R.id.imgVoice);
            final ImageView flagIcon = v.findViewById(R.id.imgRemember);
            final ImageView rememberIcon = v.findViewById(R.id.isRemember);


            // Copied into a final while the cursor is on this row, because the speak handler runs
            // later, when the cursor may point elsewhere.
            final String keyword = cursor.getString(cursor.getColumnIndex("keyword"));
            wordView.setText(keyword);

            try {

                // Stored blobs are decoded natively, then decrypted to HTML text
                String meaningText = DesDecryptor.getInstance().decrypt(MyJNIService.getInstance().run(cursor.getBlob(cursor.getColumnIndex("meaning"))));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    meaningView.setText(Html.fromHtml(meaningText, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    meaningView.setText(Html.fromHtml(meaningText));
                }

                // The example column goes through the same decode-then-decrypt path as the
                // meaning.
                String example = DesDecryptor.getInstance().decrypt(MyJNIService.getInstance().run(cursor.getBlob(cursor.getColumnIndex("example"))));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    exampleView.setText(Html.fromHtml(example, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    exampleView.setText(Html.fromHtml(example));
                }
                TextView exampleLabel = v.findViewById(R.id.txtExample);
                // An idiom without an example hides its "Example" label, so no empty section is
                // shown.
                if(example == null || example.length() == 0)
                {
                    exampleLabel.setVisibility(View.GONE);
                }
                // The click handlers identify the idiom by this id rather than by the cursor's
                // position.
                final int idiomId = cursor.getInt(cursor.getColumnIndex("_id"));

                // These values only set the initial icons; the click handlers below query the
                // database again. They are read from the database, not the cursor, so a page
                // rebuilt after a toggle shows the stored state.
                final int flag = DatabaseManager.getInstance().isSet("idioms", "flag", idiomId) ? 1 : 0;
                final int isRemember = DatabaseManager.getInstance().isSet("idioms", "isremember", idiomId) ? 1 : 0;

                boolean isFlag = (flag == 1) ? true : false;
                boolean isRemembered = (isRemember == 1) ? true : false;

                if (isFlag == true) {
                    flagIcon.setImageResource(R.drawable.notes);
                } else {
                    flagIcon.setImageResource(R.drawable.notes_outline);
                }

                if (isRemembered == true) {
                    rememberIcon.setImageResource(R.drawable.star);
                } else {
                    rememberIcon.setImageResource(R.drawable.star_outline);
                }

                // Reads the stored isremember value on every tap instead of trusting the value
                // captured for the initial icon, so repeated taps alternate correctly. The icon is
                // changed first, then the new value is written.
                rememberIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int rememberVal = 0;
                        String query = "SELECT isremember FROM idioms where _id = " + idiomId;
                        Cursor cursor = DatabaseManager.getInstance().getDatabase(context).rawQuery(query, null);
                        if (cursor != null) {
                            cursor.moveToFirst();
                            rememberVal = cursor.getInt(cursor.getColumnIndex("isremember"));
                        }
                        cursor.close();
                        if (rememberVal == 1) {
                            rememberIcon.setImageResource(R.drawable.star_outline);
                            DatabaseManager.getInstance().setIdiomRemember(idiomId, false);
                        } else {
                            rememberIcon.setImageResource(R.drawable.star);
                            DatabaseManager.getInstance().setIdiomRemember(idiomId, true);
                        }


                    }
                });
                // Toggles the bookmark the same way. The pager's cursor is not re-queried, so in
                // the bookmark list an unflagged idiom keeps its page until the screen is opened
                // again.
                flagIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int flagVal = 0;
                        String query = "SELECT flag FROM idioms where _id = " + idiomId;
                        Cursor cursor = DatabaseManager.getInstance().getDatabase(context).rawQuery(query, null);
                        if (cursor != null) {
                            cursor.moveToFirst();
                            flagVal = cursor.getInt(cursor.getColumnIndex("flag"));
                        }
                        cursor.close();
                        if (flagVal == 1) {
                            flagIcon.setImageResource(R.drawable.notes_outline);
                            DatabaseManager.getInstance().setIdiomFlag(idiomId, false);
                        } else {
                            flagIcon.setImageResource(R.drawable.notes);
                            DatabaseManager.getInstance().setIdiomFlag(idiomId, true);
                        }
                    }
                });

                // The engine calls these callbacks off the UI thread, so icon changes are posted
                // to it. The button shows stop while speaking and the volume icon once done.
                final UtteranceProgressListener listener = new UtteranceProgressListener() {
                    @Override
                    public void onStart(String utteranceId) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            public void run() {
                                voiceButton.setImageResource(R.drawable.ic_stop);
                            }
                        });
                    }

                    @Override
                    public void onDone(String utteranceId) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            public void run() {
                                voiceButton.setImageResource(R.drawable.ic_volume);
                            }
                        });
                    }

                    @Override
                    public void onError(String utteranceId) {

                    }
                };
                // The engine is shared by all pages, so setting this listener on each tap sends
                // progress updates to the page tapped last.
                voiceButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            HashMap<String, String> params = new HashMap<String, String>();
                            // The utterance id is the displayed word; the listener receives it but
                            // does not use it.
                            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, wordView.getText().toString());
                            TitanApplication application = (TitanApplication) context.getApplicationContext();
                            if (application != null) {
                                if (application.getTts() != null) {
                                    application.getTts().setOnUtteranceProgressListener(listener);
                                }
                            }
                            // With no engine yet, the tap starts the voice data check with request
                            // code 0 instead of speaking. The word is only spoken on a later tap,
                            // after onActivityResult has created the engine.
                            if (application.getTts() != null) {
                                // QUEUE_FLUSH drops whatever is still speaking or queued, so a new
                                // tap replaces the previous word.
                                application.getTts().speak(keyword, TextToSpeech.QUEUE_FLUSH, params);
                            } else {
                                Intent checkIntent = new Intent();
                                checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
                                startActivityForResult(checkIntent, 0);
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Added after the try, so a page whose decoding failed still appears with its keyword.
            container.addView(v);
            return v;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity is the whole
            // test.
            return view == object;
        }

    }
}

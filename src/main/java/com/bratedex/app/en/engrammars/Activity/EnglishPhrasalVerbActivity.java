/*
 * Shows the rows of the phrasalverbs table in a list, filtered by a group picked from a horizontal
 * card strip and by a stored display type: 0 shows remembered rows only, 1 shows not-remembered
 * rows only, and 2 shows all. onCreate builds the card strip and registers a local broadcast
 * receiver on the action string that both adapters also receive. Each broadcast carrying a
 * "_slangid" extra calls refreshList, which requeries and swaps the list adapter's cursor.
 * setupList builds the list only once the extracted database file and its ready flag exist. Row
 * taps and search suggestions open the detail pager for the chosen _id, and menu items change the
 * display type and requery.
 */
package com.bratedex.app.en.engrammars.Activity;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.bratedex.app.en.engrammars.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ui.adapter.CardListAdapter;
import app.ui.adapter.PhraseCursorAdapter;
import app.ui.adapter.PhrasalVerbCursorAdapter;

import grammar.AppHelper;
import grammar.DatabaseManager;
import grammar.TensePrefs;

import base.BaseActivity2;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * currentGroup is the group filter shared by refreshList, the row click handler and the list
 * adapter. adHidden links the ad callbacks to the back and home handling.
 */
public class EnglishPhrasalVerbActivity extends BaseActivity2 {

    ListView listView;
    Context context;
    TextView emptyText;
    private ProgressBar progressBar;
    PhraseCursorAdapter cursorAdapter;
    SearchView searchView;
    PhrasalVerbCursorAdapter suggestionsAdapter;

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter groupAdapter;

    /**
     * Handles local broadcasts with action "BROADCAST_PHRASALVERB_ACTIVITY". The "_slangid" extra
     * is lowercased before refreshList sees it, so a group "A" is stored and matched as "a", while
     * "*" passes through unchanged.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String group = intent.getStringExtra("_slangid");
            refreshList(group.toLowerCase());
        }
    };

    /**
     * Holds either "*" for all rows or a group prefix. refreshList("xxx") reuses it, so the chosen
     * group survives menu filter changes and onResume.
     */
    private String currentGroup = "";

    /**
     * Requeries the list for a group and the stored display type. The argument "xxx" means keep
     * the current group and the scroll position; any other value first becomes the current group,
     * and the list then scrolls back to the top. "*" queries without LIKE, while any other group
     * binds group + "%" to "phverbs like ?", so group "b" matches rows whose phverbs start with
     * "b". Display type 0, 1 or 2 (default 2) adds isremember = 1, isremember = 0 or no condition.
     * Exceptions are printed and leave the list as it was.
     */
    private void refreshList(String group){

        try{
            String sql = "";
            if(group.equals("xxx")){
                Cursor groupCursor = null;
                if (getCurrentGroup().equals("*")){
                    int displayType = TensePrefs.getPrefInt(context, "pref_display_type_phrasal_Verb" ,2);
                    switch (displayType){
                        case 0:
                            sql = "SELECT *  FROM  phrasalverbs where  (isremember = 1)  order by _id asc";
                            break;

                        case 1:
                            sql = "SELECT *  FROM  phrasalverbs where  (isremember = 0)  order by _id asc";
                            break;

                        case 2:
                            sql = "SELECT *  FROM  phrasalverbs order by _id asc";
                            break;
                    }
                    // The "*" queries have no placeholder, so no arguments are bound.
                    groupCursor = DatabaseManager.getInstance().getDatabase(context).rawQuery(sql, null);
                }else{

                    int displayType = TensePrefs.getPrefInt(context, "pref_display_type_phrasal_Verb" ,2);
                    switch (displayType){
                        case 0:
                            sql = "SELECT * FROM  phrasalverbs where (isremember = 1) and phverbs like ?  order by  _id asc";
                            break;

                        case 1:
                            sql = "SELECT * FROM  phrasalverbs where (isremember = 0) and phverbs like ?  order by  _id asc";
                            break;

                        case 2:
                            sql = "SELECT * FROM  phrasalverbs where phverbs like ?  order by  _id asc";
                            break;
                    }

                groupCursor = DatabaseManager.getInstance().getDatabase(context).rawQuery(sql, new String[]{getCurrentGroup() + "%"});

                }

                // Both checks matter because refreshList can run before setupList has built the
                // adapter, for example from onResume once the database becomes ready. changeCursor
                // closes the previous cursor, so earlier queries do not stay open.
                if (groupCursor != null && cursorAdapter != null) {
                    cursorAdapter.changeCursor(groupCursor);
                    cursorAdapter.setGroupLetter(getCurrentGroup());
                }
            }
            else {

                // Stored first because the queries below read getCurrentGroup() rather than the
                // argument.
                setCurrentGroup(group);

                Cursor groupCursor = null;
                if (group.equals("*")){
                    int displayType = TensePrefs.getPrefInt(context, "pref_display_type_phrasal_Verb" ,2);
                    switch (displayType){
                        case 0:
                            sql = "SELECT * FROM  phrasalverbs where  (isremember = 1)  order by _id asc";
                            break;

                        case 1:
                            sql = "SELECT * FROM  phrasalverbs where  (isremember = 0)  order by _id asc";
                            break;

                        case 2:
                            sql = "SELECT * FROM  phrasalverbs order by _id asc";
                            break;
                    }
                    groupCursor = DatabaseManager.getInstance().getDatabase(context).rawQuery(sql, null);
                }else{

                    int displayType = TensePrefs.getPrefInt(context, "pref_display_type_phrasal_Verb" ,2);
                    switch (displayType){
                        case 0:
                            sql = "SELECT * FROM  phrasalverbs where (isremember = 1)  and phverbs like ? order by _id asc";
                            break;

                        case 1:
                            sql = "SELECT * FROM  phrasalverbs where (isremember = 0)  and phverbs like ? order by _id asc";
                            break;

                        case 2:
                            sql = "SELECT * FROM  phrasalverbs where  phverbs like ? order by _id asc";
                            break;
                    }
                    groupCursor = DatabaseManager.getInstance().getDatabase(context).rawQuery(sql, new String[]{getCurrentGroup() + "%"});

                }

                if (groupCursor != null && cursorAdapter != null) {
                    cursorAdapter.changeCursor(groupCursor);
                    cursorAdapter.setGroupLetter(getCurrentGroup());
                }

                // Only a newly chosen group scrolls back to the first row; the "xxx" branch keeps
                // the current position.
                listView.setSelectionAfterHeaderView();

            }

            // The message on the empty view follows the same display type, so an empty filtered
            // list names the filter that emptied it.
            int displayType = TensePrefs.getPrefInt(this, "pref_display_type_phrasal_Verb" ,2);
            switch (displayType){
                case 0:
                    emptyText.setText("No Phrasal Verbs marked as REMEMBERED");
                    break;

                case 1:
                    emptyText.setText("No Phrasal Verbs marked as NOT REMEMBERED");
                    break;

                case 2:
                    emptyText.setText("No Phrasal Verbs exist");
                    break;
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Builds the list once, from onCreate. When the ready flag or the engrammar file under the
     * storage directory is missing, it returns before touching any view, so listView, emptyText
     * and cursorAdapter stay null. Otherwise it loads all rows in _id order with group "*", wires
     * row taps and touches, and hides the progress bar, even after a caught exception.
     */
    private void setupList()  {
        try {
            File dataDir = new File(AppHelper.getStorageDir(context).toString());
            File databaseFile = new File(dataDir.toString() + "/engrammar");
            if (!TensePrefs.getPrefBoolean(this, "PREF_EXTRACT_DB_FINISH_NEWDATABASE_UPDATED", false) || !databaseFile.exists()) {
                // The database is not ready yet, so the progress bar stays visible
                return;
            }
            listView = findViewById(R.id.listview);
            View empty = findViewById(R.id.empty);
            // emptyText and the empty view are the same widget, looked up twice; refreshList
            // writes its message.
            emptyText = findViewById(R.id.empty);
            listView.setEmptyView(empty);
            setCurrentGroup("*");
            String sql = "SELECT *  FROM  phrasalverbs ORDER by _id ";
            // This first query ignores the stored display type; the refreshList("xxx") in
            // onResume, which runs right after onCreate, applies it.
            cursor = DatabaseManager.getInstance().getDatabase(context).rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                }
                // The adapter gets the same action string that the receiver listens on.
                cursorAdapter = new PhraseCursorAdapter(this, cursor, "BROADCAST_PHRASALVERB_ACTIVITY");
                listView.setAdapter(cursorAdapter);
                cursorAdapter.setGroupLetter(getCurrentGroup());
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // Sends the row's _id, the tapped position and the current group to the detail
                    // pager. List taps send REQUEST_FROM 3, while suggestion clicks send 2 and no
                    // group.
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        try {
                            Cursor rowCursor = (Cursor) parent.getItemAtPosition(position);
                            int selectedId = rowCursor.getInt(rowCursor.getColumnIndex("_id"));
                            Intent intent = new Intent(context, ShowPhraseVerbViewpagerActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("VERB_ID", selectedId);
                            bundle.putInt("REQUEST_FROM", 3);
                            bundle.putInt("LISTPOSITION", position);
                            bundle.putString("GROUP_LETTER", getCurrentGroup());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        catch (Exception ex){

                        }
                    }
                });

                // Any touch on the list hides the soft keyboard. Returning false leaves the event
                // to the list, so scrolling and item clicks still work.
                listView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        return false;
                    }
                });

            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }
        progressBar.setVisibility(View.GONE);
    }

    public String getCurrentGroup() {
        return  currentGroup;
    }

    public synchronized void setCurrentGroup(String group) {
        currentGroup =  group;
    }

    /**
     * This is the cursor given to the adapter at setup. Later refreshes replace it through
     * changeCursor, which closes it.
     */
    Cursor cursor = null;

    /**
     * Set by hideAdView, and cleared by showAdView and by the back and home handlers.
     */
    boolean adHidden = false;
    @Override
    protected void showAdView(int height){
        super.showAdView(height);
        AdView mAdView = findViewById(R.id.adView);
        if(mAdView != null){
            mAdView.setVisibility(View.VISIBLE);
        }
        adHidden = false;
    }

    @Override
    protected void hideAdView(){
        super.hideAdView();
        AdView mAdView = findViewById(R.id.adView);
        if(mAdView != null){
            mAdView.setVisibility(View.GONE);
        }
        adHidden = true;
    }

    @Override
    public void onBackPressed() {
        // While the ad is hidden, back only hides the keyboard and clears the flag; the next press
        // leaves the activity.
        if (adHidden) {
            AppHelper.hideKeyboard(this);

            adHidden = false;

        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Theme "2" selects the dark theme and layout, and any other value (default "1") selects
        // the light pair. setTheme runs before setContentView so the inflated views take the
        // chosen theme.
        String prefTheme = PreferenceManager.getDefaultSharedPreferences(this).getString("theme_preference_updated", "1");
        if (prefTheme.equals("2")) {
            setTheme(R.style.AppThemeDarkHoloBlue);
            setContentView(R.layout.activity_english_phrasalverb_dark);
        } else {
            setTheme(R.style.AppThemeLightHoloBlue);
            setContentView(R.layout.activity_english_phrasalverb);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        context = this;

        setupKeyboardListener();

        progressBar = findViewById(R.id.progressBarstartNew);
        progressBar.setVisibility(View.VISIBLE);

        initAds();
        loadBannerAd(this);

        // Registered before the list and card adapters exist, with the same action string given to
        // CardListAdapter and PhraseCursorAdapter; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(
                receiver, new IntentFilter("BROADCAST_PHRASALVERB_ACTIVITY"));
        recyclerView = findViewById(R.id.groupview);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The strip starts with "*" for all rows, followed by each entry of the
        // breach_filter_options string array in order.
        final List<String> cardGroups = new ArrayList<>();
        cardGroups.add("*");
        final String[] groupArray = getResources().getStringArray(R.array.breach_filter_options);

        for (int i = 0; i < groupArray.length; i++) {
            cardGroups.add(groupArray[i]);
        }

        groupAdapter = new CardListAdapter(getApplicationContext(), cardGroups, "BROADCAST_PHRASALVERB_ACTIVITY");
        recyclerView.setAdapter(groupAdapter);

        progressBar.setVisibility(View.VISIBLE);
        setupList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_word_english_grammar, menu);

        // Gets the search configuration declared for this activity's component.
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        searchView =
                (SearchView) menu.findItem(R.id.action_search).getActionView();

        searchView.setVisibility(View.VISIBLE);

        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));


        // The checked menu item mirrors the stored display type, read with the same key and
        // default 2 as refreshList.
        int displayType = TensePrefs.getPrefInt(context, "pref_display_type_phrasal_Verb" ,2);
        switch (displayType){
            case 0:
                MenuItem studiedItem = menu.findItem(R.id.action_only_studied);
                studiedItem.setChecked(true);
                break;

            case 1:
                MenuItem notStudiedItem = menu.findItem(R.id.action_only_not_studied);
                notStudiedItem.setChecked(true);
                break;

            case 2:
                MenuItem showAllItem = menu.findItem(R.id.action_show_all);
                showAllItem.setChecked(true);
                break;
        }

        // Show suggestions from the first typed character

        AutoCompleteTextView searchTextView =
                searchView.findViewById(
                        getResources().getIdentifier(
                                "search_src_text",
                                "id",
                                getPackageName()));

        searchTextView.setThreshold(1);

        // Starts with a null cursor; onSuggestionClick reads whatever cursor the adapter holds at
        // click time.
        suggestionsAdapter = new PhrasalVerbCursorAdapter(this, null);
        searchView.setSuggestionsAdapter(suggestionsAdapter);

        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {

                // Returning true reports the selection as handled, so SearchView skips its default
                // handling.
                return true;
            }

            @Override
            public boolean onSuggestionClick(int position) {

                try {
                    // The clicked position indexes the adapter's current cursor, which supplies
                    // the _id.
                    Cursor rowCursor = searchView.getSuggestionsAdapter().getCursor();

                    rowCursor.moveToPosition(position);

                    int selectedId = rowCursor.getInt(rowCursor.getColumnIndex("_id"));

                    Intent intent = new Intent(context, ShowPhraseVerbViewpagerActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putInt("VERB_ID", selectedId);
                    bundle.putInt("REQUEST_FROM", 2);
                    bundle.putInt("LISTPOSITION", position);
                    intent.putExtras(bundle);
                    startActivity(intent);

                } catch (Exception ex) {

                }

                // Returning true stops SearchView's own click handling, so only the pager launch
                // above happens.
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

		// Each filter item stores its display type and then calls refreshList("xxx"), which reads
		// the new value and keeps the current group.
		if (id == R.id.action_show_all) {
            if (item.isChecked()) item.setChecked(false);
            else item.setChecked(true);
            TensePrefs.putPrefInt(context, "pref_display_type_phrasal_Verb", 2);
            refreshList("xxx");
            Toast.makeText(context, "Show ALL", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.action_only_studied) {
            if (item.isChecked()) item.setChecked(false);
            else item.setChecked(true);
            TensePrefs.putPrefInt(context, "pref_display_type_phrasal_Verb", 0);
            refreshList("xxx");
            Toast.makeText(context, "only show STUDIED ", Toast.LENGTH_SHORT).show();
            return true;
        }
        else if (id == R.id.action_only_not_studied) {
            if (item.isChecked()) item.setChecked(false);
            else item.setChecked(true);

            TensePrefs.putPrefInt(context, "pref_display_type_phrasal_Verb", 1);
            refreshList("xxx");
            Toast.makeText(context, "only show NOT STUDIED ", Toast.LENGTH_SHORT).show();
            return true;
        }
        else if (id == android.R.id.home) {
            // Home follows the same rule as back: with the ad hidden, it only hides the keyboard.
            if (adHidden) {
                AppHelper.hideKeyboard(this);
                adHidden = false;
            } else {
                finish();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Requeries each time the activity comes to the foreground, but only once the database
        // flag is set and the file exists.
        File dataDir = new File(AppHelper.getStorageDir(context).toString());
        File databaseFile = new File(dataDir.toString() + "/engrammar");
        if (TensePrefs.getPrefBoolean(this, "PREF_EXTRACT_DB_FINISH_NEWDATABASE_UPDATED", false)) {
            if (databaseFile.exists()) {
                refreshList("xxx");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // changeCursor(null) closes the cursor the list shows now.
        if (cursorAdapter != null) cursorAdapter.changeCursor(null);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.unregisterReceiver(receiver);
    }

}

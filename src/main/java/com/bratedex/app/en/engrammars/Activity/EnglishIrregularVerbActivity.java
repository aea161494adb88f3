/*
 * Shows the irregular verbs stored in the Irrverbs table as a list, filtered by a starting letter
 * and by the studied flag kept under the "pref_display_type_irregular_Verb" preference. onCreate
 * chooses the theme and layout, registers a local receiver for
 * "BROADCAST_IRREGULAR_VERB_ACTIVITY", builds the horizontal letter strip and loads the unfiltered
 * list. The letter strip adapter and the verb adapter are given that same action string. Each
 * broadcast carries a group value in "_slangid" and calls refreshList. The menu, onResume and the
 * broadcasts all re-query the list through refreshList, which swaps the adapter's cursor. Tapping
 * a row or a search suggestion opens ShowIrregularVerbViewpagerActivity with the verb's _id.
 */
package com.bratedex.app.en.engrammars.Activity;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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

import com.bratedex.app.en.engrammars.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ui.adapter.CardListAdapter;
import app.ui.adapter.IrregularVerbCursorAdapter;
import app.ui.adapter.IrregularVerbCursorAdapter2;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import grammar.AppHelper;
import grammar.DatabaseManager;
import grammar.TensePrefs;

import base.BaseActivity2;

public class EnglishIrregularVerbActivity extends BaseActivity2 {
    private ProgressBar progressBar;

    //Click Letter
    private RecyclerView letterRecyclerView;
    private RecyclerView.LayoutManager letterLayoutManager;
    private RecyclerView.Adapter letterAdapter;

    /**
     * Set to this in onCreate before any query runs, and used as the context for every preference
     * read and database call.
     */
    Context context;

    /**
     * Same view that onCreate sets as the list's empty view; each query sets its message to match
     * the active studied filter.
     */
    TextView emptyText;

    /**
     * Stays null until loadInitialVerbs builds it, so refreshList only swaps cursors once the
     * initial load has succeeded.
     */
    IrregularVerbCursorAdapter verbAdapter;

    /**
     * Lowercases the "_slangid" value before passing it on, so "xxx" and "*" arrive unchanged and
     * a letter such as "B" becomes the group "b".
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String letter = intent.getStringExtra("_slangid");
            refreshList(letter.toLowerCase());
        }
    };

    /**
     * Empty until loadInitialVerbs sets "*", which means no letter condition; any other value is
     * used as a v1 prefix.
     */
    private String groupLetter = "";

    public String getGroupLetter() {
        return groupLetter;
    }

    public synchronized void setGroupLetter(String groupLetter) {
        this.groupLetter = groupLetter;
    }

    ListView verbListView;

    /**
     * Only loadInitialVerbs writes this field, because refreshList declares local cursors of the
     * same name.
     */
    Cursor cursor = null;

    /**
     * "xxx" reloads with the current group, and any other value first becomes the new group.
     * Preference 0 keeps rows with isremmembered = 1, 1 keeps rows with 0, and 2 (the default when
     * unset) keeps all rows.
     */
    private synchronized void refreshList(String letter) {
        try {
            // The "xxx" branch leaves the group and the scroll position as they are; the menu and
            // onResume use it after the filter or the marks may have changed.
            if (letter.equals("xxx")) {
                //LOAD REFRESH VERB LIST
                String sql = "";
                Cursor cursor;

                // With group "*" the query has no letter condition, so rawQuery gets no bind
                // arguments.
                if (getGroupLetter().equals("*")) {
                    int selectedID = TensePrefs.getPrefInt(context, "pref_display_type_irregular_Verb", 2);
                    switch (selectedID) {
                        case 0:
                            sql = "SELECT *  FROM  Irrverbs where isremmembered = 1 ";
                            emptyText.setText("No verbs marks as \"STUDIED\"");
                            break;
                        case 1:
                            sql = "SELECT *  FROM  Irrverbs where isremmembered = 0 ";
                            emptyText.setText("No verbs marks as \"not STUDIED\"");
                            break;
                        case 2:
                            sql = "SELECT *  FROM  Irrverbs";
                            emptyText.setText("No verbs");
                            break;
                        default:
                            break;
                    }

                    cursor = DatabaseManager.getInstance().getDatabase(context).rawQuery(sql, null);
                } else {
                    int selectedID = TensePrefs.getPrefInt(context, "pref_display_type_irregular_Verb", 2);
                    switch (selectedID) {
                        case 0:
                            sql = "SELECT *  FROM  Irrverbs where (isremmembered = 1) and v1 like ? ";
                            emptyText.setText("No verbs marks as \" STUDIED\"");
                            break;
                        case 1:
                            sql = "SELECT *  FROM  Irrverbs where (isremmembered = 0) and v1 like ? ";
                            emptyText.setText("No verbs marks as \"not STUDIED\"");
                            break;
                        case 2:
                            sql = "SELECT *  FROM  Irrverbs where v1 like ? ";
                            emptyText.setText("No verbs");
                            break;
                        default:
                            break;
                    }
                    // The group is bound as a LIKE prefix: for group "b" the argument is "b%",
                    // which matches v1 values starting with b.
                    cursor = DatabaseManager.getInstance().getDatabase(context).rawQuery(sql, new String[]{getGroupLetter() + "%"});
                }

                if (cursor != null) {
                    if (verbAdapter != null) {
                        // Gives the adapter the new cursor; a CursorAdapter's changeCursor also
                        // closes the cursor it replaces.
                        verbAdapter.changeCursor(cursor);
                        verbAdapter.setGroupLetter(getGroupLetter());
                    }
                }


            } else {
                //IN GROUP
                setGroupLetter(letter);
                String sql = "";
                Cursor cursor;
                if (letter.equals("*")) {
                    int selectedID = TensePrefs.getPrefInt(context, "pref_display_type_irregular_Verb", 2);
                    switch (selectedID) {
                        case 0:
                            sql = "SELECT *  FROM  Irrverbs where (isremmembered = 1) ";
                            emptyText.setText("No verbs marks as \" STUDIED\"");
                            break;
                        case 1:
                            sql = "SELECT *  FROM  Irrverbs where (isremmembered = 0) ";
                            emptyText.setText("No verbs marks as \"not STUDIED\"");
                            break;
                        case 2:
                            sql = "SELECT *  FROM  Irrverbs";
                            emptyText.setText("No verbs");
                            break;
                        default:
                            break;
                    }

                    cursor = DatabaseManager.getInstance().getDatabase(context).rawQuery(sql, null);
                } else {
                    int selectedID = TensePrefs.getPrefInt(context, "pref_display_type_irregular_Verb", 2);
                    switch (selectedID) {
                        case 0:
                            sql = "SELECT *  FROM  Irrverbs where  (isremmembered = 1) and  v1 like ? ";
                            emptyText.setText("No verbs marks as \" STUDIED\"");
                            break;
                        case 1:
                            sql = "SELECT *  FROM  Irrverbs where  (isremmembered = 0) and  v1 like ? ";
                            emptyText.setText("No verbs marks as \"not STUDIED\"");
                            break;
                        case 2:
                            sql = "SELECT *  FROM  Irrverbs where v1 like ? ";
                            emptyText.setText("No verbs");
                            break;
                        default:
                            break;
                    }

                    cursor = DatabaseManager.getInstance().getDatabase(context).rawQuery(sql, new String[]{getGroupLetter() + "%"});
                }

                if (cursor != null) {
                    if (verbAdapter != null) {
                        verbAdapter.changeCursor(cursor);
                        verbAdapter.setGroupLetter(getGroupLetter());
                    }
                }

                // Only a group change scrolls back to the top; the "xxx" branch does not call
                // this.
                verbListView.setSelectionAfterHeaderView();
            }
        } catch (Exception ex) {
            // Any query or view error is printed and swallowed, so the previously shown cursor
            // stays in the adapter.
            ex.printStackTrace();
        }
    }

    /**
     * Runs the first, letter-free query, creates the verb adapter with it, sets the group to "*"
     * and wires the row listeners. The progress bar is hidden after the try block, so it goes away
     * even when loading fails.
     */
    private void loadInitialVerbs() {
        try {
            String sql = null;

            int selectedID = TensePrefs.getPrefInt(context, "pref_display_type_irregular_Verb", 2);
            switch (selectedID) {
                case 0:
                    sql = "SELECT *  FROM  Irrverbs where isremmembered = 1 ";
                    emptyText.setText("No verbs marks as \"STUDIED\"");
                    break;
                case 1:
                    sql = "SELECT *  FROM  Irrverbs where isremmembered = 0 ";
                    emptyText.setText("No verbs marks as \"not STUDIED\"");
                    break;
                case 2:
                    sql = "SELECT *  FROM  Irrverbs";
                    emptyText.setText("No verbs");
                    break;
                default:
                    break;
            }

            cursor = DatabaseManager.getInstance().getDatabase(context).rawQuery(sql, null);

            if (cursor != null) {
                if (cursor.getCount() > 0)
                    cursor.moveToFirst();

                //display initial
                verbAdapter = new IrregularVerbCursorAdapter(context, cursor, "BROADCAST_IRREGULAR_VERB_ACTIVITY");
                verbListView.setAdapter(verbAdapter);
                setGroupLetter("*");
                verbAdapter.setGroupLetter(getGroupLetter());
                verbListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int selectedItemPosition, long l) {
                        try {
                            // For a cursor adapter the item is the shared cursor, already moved to
                            // the tapped row, so _id is read from that row.
                            Cursor cursor = (Cursor) adapterView.getItemAtPosition(selectedItemPosition);
                            final int ID = cursor.getInt(cursor.getColumnIndex("_id"));

                            Intent intent = new Intent(context, ShowIrregularVerbViewpagerActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("VERB_ID", ID);
                            // REQUEST_FROM is 3 for taps on the list and 2 for search suggestions;
                            // only the list also sends GROUP_LETTER.
                            bundle.putInt("REQUEST_FROM", 3);
                            bundle.putInt("LISTPOSITION", selectedItemPosition);
                            bundle.putString("GROUP_LETTER", getGroupLetter());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } catch (Exception ex) {
                        }
                    }

                });

                // Hides the soft keyboard on any touch of the list and returns false, so scrolling
                // and item clicks are still handled.
                verbListView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        return false;
                    }
                });

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        progressBar.setVisibility(View.GONE);
    }

    SearchView searchView;

    // Suggestion
    IrregularVerbCursorAdapter2 suggestionAdapter;

    /**
     * Set true by hideAdView and false by showAdView; while true, Back and Up hide the keyboard
     * and clear the flag instead of leaving the screen.
     */
    boolean isAdHidden = false;


    /**
     * Hides the banner if the layout has one and records that it is hidden.
     */
    @Override
    protected void hideAdView() {
        super.hideAdView();
        com.google.android.gms.ads.AdView adView = findViewById(R.id.adView);
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }
        isAdHidden = true;

    }

    /**
     * Shows the banner again if present and clears the hidden flag.
     */
    @Override
    protected void showAdView(int height) {
        super.showAdView(height);
        com.google.android.gms.ads.AdView adView = findViewById(R.id.adView);
        if (adView != null) {
            adView.setVisibility(View.VISIBLE);
        }
        isAdHidden = false;

    }

    /**
     * While the flag is set, the first Back press only hides the keyboard; a second press reaches
     * the default behaviour.
     */
    @Override
    public void onBackPressed() {
        if (isAdHidden) {
            AppHelper.hideKeyboard(EnglishIrregularVerbActivity.this);
            isAdHidden = false;
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Order matters: the theme is set before setContentView, and context, emptyText and
     * verbListView are all assigned before loadInitialVerbs, which uses them. The receiver is
     * registered here and unregistered in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Get selected theme
        SharedPreferences defaultPreference = PreferenceManager.getDefaultSharedPreferences(this);
        String theme = defaultPreference.getString("theme_preference_updated", "1");

        // Theme value "2" selects the FlatGreen theme with activity_idioms2; any other value,
        // including the default "1", uses AppTheme with activity_idioms.
        if (theme.equals("2")) { // FlatGreen has been selected
            this.setTheme(R.style.FlatGreenAppTheme);
            this.setContentView(R.layout.activity_idioms2);

        } else {
            this.setTheme(R.style.AppTheme);
            this.setContentView(R.layout.activity_idioms);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        context = this;

        setupKeyboardListener();
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        initAds();
        loadBannerAd(this);

        //CHECK UPDATE GROUP
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(refreshReceiver,
                new IntentFilter("BROADCAST_IRREGULAR_VERB_ACTIVITY"));
        //END Check update groupword list

        letterRecyclerView = findViewById(R.id.recycler_view2);
        letterLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        letterRecyclerView.setLayoutManager(letterLayoutManager);
        // "*" is placed first so the strip starts with an entry for the whole list, followed by
        // the letters from arrLetter.
        final List listLetter = new ArrayList<>();
        listLetter.add("*");
        String[] keys = getResources().getStringArray(R.array.arrLetter);
        for (int i = 0; i < keys.length; i++) {
            listLetter.add(keys[i]);
        }

        letterAdapter = new CardListAdapter(getApplicationContext(), listLetter, "BROADCAST_IRREGULAR_VERB_ACTIVITY");
        letterRecyclerView.setAdapter(letterAdapter);


        //Init view
        progressBar.setVisibility(View.VISIBLE);

        emptyText = findViewById(R.id.textView);

        verbListView = findViewById(R.id.listView3);

        // The empty view is the same TextView as emptyText, so an empty cursor shows the
        // filter-specific message.
        final View emptyView = findViewById(R.id.textView);
        verbListView.setEmptyView(emptyView);

        //On loading verbs
        loadInitialVerbs();
    }


    /**
     * Marks the menu item that matches the saved filter: 0 checks action_n2, 1 checks action_n1
     * and 2 checks action_0. It also sets up the search field with suggestions.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.showlist_menu, menu);

        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        AutoCompleteTextView autoCompleteTextView;

        MenuItem searchItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setVisibility(View.VISIBLE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        int selectedID = TensePrefs.getPrefInt(context, "pref_display_type_irregular_Verb", 2);
        switch (selectedID) {
            case 0:
                menu.findItem(R.id.action_n2).setChecked(true);
                break;
            case 1:
                menu.findItem(R.id.action_n1).setChecked(true);
                break;
            case 2:
                menu.findItem(R.id.action_0).setChecked(true);
                break;
            default:
                break;
        }

        // The SearchView's inner text field is looked up by resource name; a threshold of 1 starts
        // suggestions after a single typed character.
        autoCompleteTextView =
                searchView.findViewById(getResources().getIdentifier("search_src_text", "id", getPackageName()));
        autoCompleteTextView.setThreshold(1);

        // Suggestion
        suggestionAdapter = new IrregularVerbCursorAdapter2(this, null);
        searchView.setSuggestionsAdapter(suggestionAdapter);

        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                // Returning true consumes focus-selection of a suggestion, so only a click opens a
                // verb.
                return true;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                try {
                    Cursor cursor = searchView.getSuggestionsAdapter().getCursor();
                    // The suggestion cursor is moved to the clicked position before reading _id;
                    // any failure here is swallowed and the click is still reported as handled.
                    cursor.moveToPosition(position);
                    final int id = cursor.getInt(cursor.getColumnIndex("_id"));

                    Intent intent = new Intent(context, ShowIrregularVerbViewpagerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("VERB_ID", id);
                    bundle.putInt("REQUEST_FROM", 2);
                    bundle.putInt("LISTPOSITION", position);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } catch (Exception ex) {
                }
                return true;
            }
        });

        return true;
    }

    /**
     * Releases the list's cursor and the local receiver when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // changeCursor(null) closes the cursor the list shows now.
        if (verbAdapter != null) verbAdapter.changeCursor(null);
        //CHECK UPDATE GROUP
        //Unregister broadcast
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
    }

    /**
     * Each filter item flips its checked state, saves its filter value and reloads with "xxx", so
     * the current letter group is kept. action_0 breaks instead of returning, so its result comes
     * from super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_n1:
                if (item.isChecked()) item.setChecked(false);
                else item.setChecked(true);
                TensePrefs.putPrefInt(context, "pref_display_type_irregular_Verb", 1);
                refreshList("xxx");
                Toast.makeText(context, "only show NOT STUDIED ", Toast.LENGTH_SHORT).show();
                return true;
            case R.id.action_n2:
                if (item.isChecked()) item.setChecked(false);
                else item.setChecked(true);
                TensePrefs.putPrefInt(context, "pref_display_type_irregular_Verb", 0);
                refreshList("xxx");
                Toast.makeText(context, "only show STUDIED ", Toast.LENGTH_SHORT).show();
                return true;
            case R.id.action_0:
                if (item.isChecked()) item.setChecked(false);
                else item.setChecked(true);
                TensePrefs.putPrefInt(context, "pref_display_type_irregular_Verb", 2);
                refreshList("xxx");
                Toast.makeText(context, "Show ALL", Toast.LENGTH_SHORT).show();
                break;
            case android.R.id.home:
                if (isAdHidden) {
                    AppHelper.hideKeyboard(EnglishIrregularVerbActivity.this);
                    isAdHidden = false;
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

        String storageDirPath = AppHelper.getStorageDir(context).toString();
        File storageDir = new File(storageDirPath);

        // The database file is expected at the storage directory plus "/engrammar".
        File databaseFile = new File(
                storageDir.toString() + "/engrammar");

        // The list is reloaded only after the database extraction has finished and the engrammar
        // database file exists. "xxx" keeps the group and picks up marks changed on other screens.
        if (TensePrefs.getPrefBoolean(this, "PREF_EXTRACT_DB_FINISH_NEWDATABASE_UPDATED", false) && databaseFile.exists()) {
            refreshList("xxx");
        }
    }
}

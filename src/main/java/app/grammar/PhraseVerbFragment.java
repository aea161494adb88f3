/*
 * Shows phrasal verbs from the local database in a list that can be narrowed two ways: by a
 * starting letter, and by a remembered or not-remembered filter kept in the preference
 * "pref_display_type_phrasal_Verb". onCreateView builds a horizontal strip of letter cards and
 * registers a local broadcast receiver under actionFilter, the same action string the card adapter
 * and the list adapter are given. The receiver passes a letter to reloadCursor, which builds a
 * query and swaps the result into the list adapter. The menu rewrites the filter preference and
 * calls reloadCursor with "xxx" to requery using the letter already stored. Tapping a row or a
 * search suggestion opens a detail activity with that row's _id.
 */
package app.grammar;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.app.en.engrammars.Activity.ShowPhraseVerbViewpagerActivity;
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Needs onCreateView to have run before any reload, because reloadCursor and the receiver write to
 * listView and emptyText.
 */
public class PhraseVerbFragment extends Fragment {

    private RecyclerView recyclerView;
    /**
     * Holds one card per letter: "*" first, then each entry of the alphabet string array.
     */
    private RecyclerView.Adapter cardAdapter;
    private RecyclerView.LayoutManager layoutManager;
    ListView listView;
    TextView emptyText;
    SearchView searchView;
    /**
     * Created with no cursor in onCreateOptionsMenu; onSuggestionClick reads back whatever cursor
     * it holds when a suggestion is tapped.
     */
    PhrasalVerbCursorAdapter suggestionAdapter;
    /**
     * Registered as the receiver's IntentFilter action and passed to both CardListAdapter and
     * PhraseCursorAdapter, so a local broadcast with this action reaches the receiver.
     */
    final String actionFilter = "BROAD_CAST_FILTER_IN_FRAGMENT";

    /**
     * Reads the "_slangid" extra and lowercases it before reloadCursor's try block, so the extra
     * is expected to be present; "xxx" requeries the current letter and any other value becomes
     * the new letter.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Get extra data included in the Intent
            String letter = intent.getStringExtra("_slangid");
            // Lowercasing leaves both "xxx" and "*" unchanged, so these two special values still
            // match the checks in reloadCursor.
            reloadCursor(letter.toLowerCase());
        }
    };
    /**
     * Holds only the first cursor opened in initPhraseList; onDestroy closes it. Later cursors from
     * reloadCursor go straight to cursorAdapter and are never stored here; onDestroy closes the
     * adapter's through changeCursor.
     */
    Cursor cursor = null;
    PhraseCursorAdapter cursorAdapter = null;
    private final String tableName = "phrasalverbs";
    /**
     * "*" means no letter filter; any other value is turned into the LIKE pattern value + "%".
     */
    private String groupLetter = "*";


    /**
     * Synchronized together with setGroupLetter, so a letter change and the query that uses it do
     * not interleave. Filter preference 0 selects rows with isremember = 1, 1 selects isremember =
     * 0, and 2 (also the default) applies no remembered filter; each case is then combined with
     * the letter rule, and rows are always ordered by _id.
     */
    private synchronized void reloadCursor(String letter) {
        try {
            String sql = "";
            // This local hides the field of the same name, so the field keeps only the first
            // cursor from initPhraseList.
            Cursor cursor;
            // "xxx" is a reload signal, not a letter; it keeps groupLetter as it is.
            if (letter.equals("xxx")) {
                //reload with the current group letter
                if (getGroupLetter().equals("*")) {
                    //show all
                    switch (TensePrefs.getPrefInt(getActivity(),
                            "pref_display_type_phrasal_Verb", 2)) {
                        case 0:
                            sql = "SELECT " + "*" + "  FROM  " + tableName
                                    + " where  " + "(isremember = 1) "
                                    + " order by _id asc";
                            break;
                        case 1:
                            sql = "SELECT " + "*" + "  FROM  " + tableName
                                    + " where  " + "(isremember = 0) "
                                    + " order by _id asc";
                            break;
                        case 2:
                            sql = "SELECT " + "*" + "  FROM  " + tableName
                                    + " order by _id asc";
                            break;
                    }
                    // Passes no arguments because the show-all queries have no placeholder.
                    cursor = DatabaseManager.getInstance()
                            .getDatabase(getActivity()).rawQuery(sql, null);
                } else {
                    switch (TensePrefs.getPrefInt(getActivity(),
                            "pref_display_type_phrasal_Verb", 2)) {
                        case 0:
                            sql = "SELECT " + "*" + " FROM  " + tableName
                                    + " where " + "(isremember = 1) and "
                                    + "phverbs" + " like ? " + " order by "
                                    + " _id asc";
                            break;
                        case 1:
                            sql = "SELECT " + "*" + " FROM  " + tableName
                                    + " where " + "(isremember = 0) and "
                                    + "phverbs" + " like ? " + " order by "
                                    + " _id asc";
                            break;
                        case 2:
                            sql = "SELECT " + "*" + " FROM  " + tableName
                                    + " where " + "phverbs" + " like ? "
                                    + " order by " + " _id asc";
                            break;
                    }
                    // The only bound argument is the letter plus "%". For example, letter "b"
                    // binds "b%", which matches phverbs values that begin with b; SQLite LIKE
                    // ignores ASCII case by default.
                    cursor = DatabaseManager
                            .getInstance().getDatabase(getActivity())
                            .rawQuery(
                                    sql,
                                    new String[]{getGroupLetter() + "%"});
                }
                // cursorAdapter exists only after initPhraseList found the database ready. Before
                // that, the query still runs but its result is not shown.
                if (cursor != null) {
                    if (cursorAdapter != null) {
                        // Hands the new cursor to the list and then tells the adapter which letter
                        // it now shows.
                        cursorAdapter.changeCursor(cursor);
                        cursorAdapter.setGroupLetter(getGroupLetter());
                    }
                }
            } else {
                // Stored first, so the getGroupLetter() calls that build the query below already
                // return the new letter.
                setGroupLetter(letter);

                // "*" arrives from the first card of the strip and means show every letter.
                if (letter.equals("*")) {
                    //show all
                    switch (TensePrefs.getPrefInt(getActivity(),
                            "pref_display_type_phrasal_Verb", 2)) {
                        case 0:
                            sql = "SELECT " + "*" + " FROM  " + tableName
                                    + " where  " + "(isremember = 1) "
                                    + " order by _id asc";
                            break;
                        case 1:
                            sql = "SELECT " + "*" + " FROM  " + tableName
                                    + " where  " + "(isremember = 0) "
                                    + " order by _id asc";
                            break;
                        case 2:
                            sql = "SELECT " + "*" + " FROM  " + tableName
                                    + " order by _id asc";
                            break;
                    }
                    cursor = DatabaseManager.getInstance()
                            .getDatabase(getActivity()).rawQuery(sql, null);
                } else {
                    // show only the word that start with GroupLetter
                    switch (TensePrefs.getPrefInt(getActivity(),
                            "pref_display_type_phrasal_Verb", 2)) {
                        case 0:
                            sql = "SELECT " + "*" + " FROM  " + tableName
                                    + " where " + "(isremember = 1) " + " and "
                                    + "phverbs" + " like ?" + " order by _id asc";
                            break;
                        case 1:
                            sql = "SELECT " + "*" + " FROM  " + tableName
                                    + " where " + "(isremember = 0) " + " and "
                                    + "phverbs" + " like ?" + " order by _id asc";
                            break;
                        case 2:
                            sql = "SELECT " + "*" + " FROM  " + tableName
                                    + " where  " + "phverbs" + " like ?"
                                    + " order by _id asc";
                            break;
                    }
                    cursor = DatabaseManager
                            .getInstance().getDatabase(getActivity())
                            .rawQuery(
                                    sql,
                                    new String[]{getGroupLetter() + "%"});
                }

                if (cursor != null) {
                    if (cursorAdapter != null) {
                        cursorAdapter.changeCursor(cursor);
                        cursorAdapter.setGroupLetter(getGroupLetter());
                    }

                }
                // Reached only on a letter change. "xxx" reloads from the menu or onResume leave the
                // scroll position where it was.
                listView.setSelectionAfterHeaderView();
            }
            //warn on no record
            switch (TensePrefs.getPrefInt(getActivity(),
                    "pref_display_type_phrasal_Verb", 2)) {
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


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes no arguments; all state is built in onCreateView.
     */
    public static PhraseVerbFragment newInstance() {
        PhraseVerbFragment fragment = new PhraseVerbFragment();


        return fragment;
    }

    public PhraseVerbFragment() {

    }

    /**
     * Builds the list adapter and both list listeners once. If the database is not ready it
     * returns early, leaving cursorAdapter null and the list with no adapter.
     */
    private void initPhraseList() {

        try {


            // The database file is looked for as "engrammar" inside the app storage directory.
            File storageDir = new File(AppHelper.getStorageDir(getActivity()).toString());
            File databaseFile = new File(storageDir.toString()
                    + "/engrammar");

            // This is the same readiness check as in onResume. If the two differ, onResume could
            // reload a list that has no adapter.
            boolean databaseReady =
                    TensePrefs.getPrefBoolean(getActivity(),
                    "PREF_EXTRACT_DB_FINISH_NEWDATABASE_UPDATED",
                    false)
                    && databaseFile.exists();
            if (!databaseReady) {
                return;
            }


            // The first cursor reads every phrasal verb. When the same check passes, onResume
            // calls reloadCursor("xxx"), which applies the remembered filter.
            cursor = DatabaseManager
                    .getInstance()
                    .getDatabase(getActivity())
                    .rawQuery(
                            "SELECT "
                                    + "*"
                                    + "  FROM  "
                                    + tableName
                                    + " order by _id asc",
                            null);
            if (cursor != null) {
                // moveToFirst is called only when there are rows, so an empty result is still
                // handed to the adapter and the empty view shows.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                }
                // The adapter gets actionFilter too, so it can send broadcasts that the receiver
                // picks up.
                cursorAdapter = new PhraseCursorAdapter(getActivity(),
                        cursor, actionFilter);
                listView.setAdapter(cursorAdapter);
                // Resets the letter to "*" to match this unfiltered cursor, even if a letter was
                // stored earlier.
                setGroupLetter("*");
                cursorAdapter.setGroupLetter(getGroupLetter());
                // listener for list items
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {
                        try {
                            Intent myIntent = null;


                            // On a cursor-backed list, getItemAtPosition returns the cursor moved
                            // to that row, so _id is read from the tapped row.
                            Cursor rowCursor = (Cursor) parent
                                    .getItemAtPosition(position);
                            int verbID = rowCursor
                                    .getInt(rowCursor
                                            .getColumnIndex("_id"));
                            myIntent = new Intent(getActivity(),
                                    ShowPhraseVerbViewpagerActivity.class);
                            Bundle myIntentBundle = new Bundle();
                            myIntentBundle.putInt("VERB_ID", verbID);
                            // REQUEST_FROM is 3 for a tap in this list; the search suggestion path
                            // sends 2 and no GROUP_LETTER.
                            myIntentBundle.putInt("REQUEST_FROM",
                                    3);
                            myIntentBundle.putInt("LISTPOSITION",
                                    position);
                            // LISTPOSITION is a position within the list as filtered by this
                            // letter, so the letter is sent along with it.
                            myIntentBundle.putString("GROUP_LETTER",
                                    getGroupLetter());

                            myIntent.putExtras(myIntentBundle);

                            startActivity(myIntent);
                        } catch (Exception ex) {
                        }

                    }
                });
                // Hides the keyboard on any touch; returning false lets the list still scroll and
                // deliver item clicks.
                listView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        AppHelper.hideKeyboard(getActivity());

                        return false;
                    }
                });

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Pairs with onCreateView: it closes the first cursor and the adapter's, then unregisters the
     * receiver registered there. Setting the field to null stops a second close on a later call.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }
            // changeCursor(null) closes the cursor the list shows now.
            if (cursorAdapter != null) cursorAdapter.changeCursor(null);

            // Unregisters from the same application-context LocalBroadcastManager used for
            // registration in onCreateView.
            LocalBroadcastManager.getInstance(
                    getActivity().getApplicationContext())
                    .unregisterReceiver(receiver);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each filter item flips its own check state, writes its preference value (2 all, 1 not
     * remembered, 0 remembered), and requeries with "xxx" so the current letter is kept. Any other
     * item, including search, goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        CharSequence msg = null;
        switch (item.getItemId()) {
            case R.id.show_all_phrasal:
                if (item.isChecked()) {
                    item.setChecked(false);
                } else {
                    item.setChecked(true);
                }
                TensePrefs
                        .putPrefInt(getActivity(),
                                "pref_display_type_phrasal_Verb",
                                2);
                reloadCursor("xxx");
                msg = "Show ALL";
                break;
            case R.id.not_remember_phrasal:
                if (item.isChecked()) {
                    item.setChecked(false);
                } else {
                    item.setChecked(true);
                }
                TensePrefs
                        .putPrefInt(getActivity(),
                                "pref_display_type_phrasal_Verb", 1);
                reloadCursor("xxx");
                msg = "only show NOT STUDIED ";
                break;
            case R.id.remember_phrasal:
                if (item.isChecked()) {
                    item.setChecked(false);
                } else {
                    item.setChecked(true);
                }
                TensePrefs
                        .putPrefInt(getActivity(),
                                "pref_display_type_phrasal_Verb", 0);
                reloadCursor("xxx");
                msg = "only show STUDIED ";
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Reached only by the three filter cases, so msg is always set here.
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * Uses the same readiness check as initPhraseList. It requeries with the current letter and
     * filter on each call.
     */
    @Override
    public void onResume() {
        super.onResume();

        File storageDir = new File(AppHelper.getStorageDir(getActivity()).toString());
        File databaseFile = new File(storageDir.toString()
                + "/engrammar");
        boolean databaseReady = false;

        databaseReady = TensePrefs.getPrefBoolean(getActivity(),
                "PREF_EXTRACT_DB_FINISH_NEWDATABASE_UPDATED", false)
                && databaseFile.exists();

        // Runs on every resume, including the first one right after initPhraseList, so the
        // remembered filter is applied to the unfiltered first cursor.
        if (databaseReady) {
            reloadCursor("xxx");
        }
    }

    /**
     * Not synchronized, unlike the setter; reads come from the UI thread paths in this class.
     */
    public String getGroupLetter() {
        return groupLetter;
    }

    /**
     * Shares the fragment's lock with reloadCursor.
     */
    public synchronized void setGroupLetter(String groupLetter) {
        this.groupLetter = groupLetter;
    }

    /**
     * The preference value picks which filter item starts checked. It must match the values
     * written in onOptionsItemSelected.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates through the activity's menu inflater, not the inflater passed in.
        super.onCreateOptionsMenu(menu, inflater);
        SearchManager searchManager;

        getActivity().getMenuInflater().inflate(
                R.menu.menu_phrasal_verb_fragment, menu);

        // Get the SearchView and set the searchable configuration
        searchManager = (SearchManager) getActivity()
                .getSystemService(Context.SEARCH_SERVICE);
        // The action view must be the androidx SearchView class, or this cast fails.
        searchView = (SearchView) menu.findItem(R.id.action_search)
                .getActionView();
        searchView.setVisibility(View.VISIBLE);
        // Search is configured from the hosting activity's component, so that activity's
        // searchable settings apply.
        searchView.setSearchableInfo(searchManager
                .getSearchableInfo(getActivity().getComponentName()));
        // check the menu item of the current filter
        switch (TensePrefs.getPrefInt(getActivity(),
                "pref_display_type_phrasal_Verb", 2)) {
            case 0:
                menu.findItem(R.id.remember_phrasal).setChecked(true);
                break;
            case 1:
                menu.findItem(R.id.not_remember_phrasal).setChecked(true);
                break;
            case 2:
                menu.findItem(R.id.show_all_phrasal).setChecked(true);
                break;
        }
        // Looks up the id "search_src_text" by name in the app package to reach SearchView's inner
        // text field.
        int searchSrcTextId = this.getResources().getIdentifier("search_src_text",
                "id", this.getActivity().getPackageName());
        // Starting suggestions from one character needs the inner AutoCompleteTextView, because
        // SearchView itself exposes no threshold setter.
        AutoCompleteTextView searchEditText = searchView
                .findViewById(searchSrcTextId);
        // set threshold to 1 character
        searchEditText.setThreshold(1);

        // set adapter for suggestion
        suggestionAdapter = new PhrasalVerbCursorAdapter(getActivity(), null);
        searchView.setSuggestionsAdapter(suggestionAdapter);

        // getting selected (clicked) item in suggestion
        searchView
                .setOnSuggestionListener(new SearchView.OnSuggestionListener() {
                    @Override
                    public boolean onSuggestionSelect(int position) {
                        // Returning true marks selection as handled, so SearchView does not
                        // rewrite the query text when a suggestion is highlighted.
                        return true;
                    }

                    @Override
                    public boolean onSuggestionClick(int position) {
                        try {
                            // open the phrasal verb of the suggestion at this position
                            Intent myIntent = null;

                            // Reads the suggestions adapter's current cursor and moves it to the
                            // tapped position before reading _id.
                            Cursor rowCursor = searchView
                                    .getSuggestionsAdapter().getCursor();
                            rowCursor.moveToPosition(position);
                            int verbID = rowCursor
                                    .getInt(rowCursor
                                            .getColumnIndex("_id"));
                            myIntent = new Intent(getActivity(),
                                    ShowPhraseVerbViewpagerActivity.class);
                            Bundle myIntentBundle = new Bundle();
                            myIntentBundle.putInt("VERB_ID", verbID);
                            myIntentBundle.putInt("REQUEST_FROM",
                                    2);
                            myIntentBundle.putInt("LISTPOSITION",
                                    position);

                            myIntent.putExtras(myIntentBundle);

                            startActivity(myIntent);

                        } catch (Exception ex) {
                        }
                        // Returns true even when opening fails, so SearchView never runs its
                        // default suggestion action.
                        return true;
                    }
                });

    }

    /**
     * The order matters: the receiver is registered first, then the letter strip is built, then
     * listView and emptyText are set, and only then does initPhraseList use them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // set option menu
        setHasOptionsMenu(true);

        View rootView = null;
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        // Dark layouts are used only when "theme_preference_updated" is "2"; a missing value
        // defaults to "1", the light layout.
        boolean isDarkMode = pref.getString("theme_preference_updated", "1")
                .equals("2");

        if (isDarkMode) {
            rootView = inflater.inflate(R.layout.fragment_phrase_verb_black,
                    container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_phrase_verb,
                    container, false);
        }

        //register broadcast
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .registerReceiver(receiver, new IntentFilter(actionFilter));

        recyclerView = rootView.findViewById(R.id.my_recycler_view);
        // Horizontal and not reversed, so the cards run left to right in list order.
        layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(layoutManager);

        List<String> myDataset = new ArrayList<>();
        // "*" is added before the alphabet entries, so the show-all card comes first.
        myDataset.add("*");
        for (final String item : this.getResources().getStringArray(R.array.alphabet)) {
            myDataset.add(item);
        }

        cardAdapter = new CardListAdapter(getActivity().getApplicationContext(),
                myDataset, actionFilter);
        recyclerView.setAdapter(cardAdapter);
        // listView and emptyText must be assigned before initPhraseList, which uses listView.
        // emptyText is the same view set as the list's empty view.
        listView = rootView.findViewById(R.id.listview);
        View emptyView = rootView.findViewById(R.id.empty_list_item);
        listView.setEmptyView(emptyView);
        emptyText = rootView.findViewById(R.id.empty_list_item);
        initPhraseList();
        return rootView;
    }
}

/*
 * Lists irregular verbs from the Irrverbs table in a ListView, narrowed by a first-letter group
 * and by a stored display filter (studied, not studied or all). A horizontal strip offers "*" plus
 * the entries of an alphabet array. The fragment's local receiver for broadcastAction takes a
 * letter from the "_slangid" extra and passes it to loadVerbs, which rebuilds the query and swaps
 * the list adapter's cursor. The options menu writes the filter preference and reloads through the
 * same method, and onResume reloads once the database file exists. Tapping a list row or a search
 * suggestion opens the verb viewer activity with that verb's _id.
 */
package app.grammar;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

import com.bratedex.app.en.engrammars.Activity.ShowIrregularVerbViewpagerActivity;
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

public class IrregularVerbFragment extends Fragment {
    private RecyclerView groupRecyclerView;
    private RecyclerView.Adapter groupAdapter;
    private RecyclerView.LayoutManager layoutManager;

    SQLiteDatabase database = null;
    /**
     * Unfiltered query used only for the first cursor in onCreateView; the display filter and
     * group letter are applied later by loadVerbs.
     */
    String query = "SELECT * FROM  Irrverbs ";

    ListView verbListView;
    IrregularVerbCursorAdapter verbAdapter = null;
    IrregularVerbCursorAdapter2 suggestionsAdapter;

    /**
     * Current group: "*" means every verb, otherwise a lowercase letter used as a v1 prefix; a
     * loadVerbs call with "xxx" reuses it.
     */
    private String groupLetter = "*";

    /**
     * Holds only the first cursor handed to the list adapter. Once changeCursor replaces it,
     * CursorAdapter closes it, which is why onDestroy checks isClosed before closing it.
     */
    Cursor cursor = null;


    /**
     * Action for the local receiver registered in onCreateView; the same string is given to both
     * adapters.
     */
    final String broadcastAction = "BROADCAST_IRR_IN_FRAGMENT";

    SearchView searchView;

    /**
     * Same view as the ListView's empty view; loadVerbs sets its text to match the active filter.
     */
    TextView emptyView;

    public IrregularVerbFragment() {

    }

    // "xxx" reloads the current group with the current display filter
    private synchronized void loadVerbs(String letter) {
        try {


            if (letter.equals("xxx")) {
                Cursor mCursor = null;
                String sql = "";
                if (getGroupLetter().equals("*")) {
                    // In every branch the preference picks the WHERE clause: 0 keeps rows with
                    // isremmembered = 1, 1 keeps isremmembered = 0, and 2 keeps all rows; 2 is
                    // also the default when the preference was never written.
                    switch (TensePrefs.getPrefInt(getActivity(), "pref_display_type_irregular_Verb", 2)) {
                        case 0:
                            sql = "SELECT *  FROM  Irrverbs where isremmembered = 1 ";
                            emptyView.setText("No verbs marks as \"STUDIED\"");
                            break;
                        case 1:
                            sql = "SELECT *  FROM  Irrverbs where isremmembered = 0 ";
                            emptyView.setText("No verbs marks as \"not STUDIED\"");
                            break;
                        case 2:
                            sql = "SELECT *  FROM  Irrverbs";
                            emptyView.setText("No verbs");
                            break;
                    }
                    // With the "*" group no v1 condition is added, so the query takes no
                    // arguments.
                    mCursor = DatabaseManager.getInstance().getDatabase(getActivity()).rawQuery(sql, null);
                } else {
                    switch (TensePrefs.getPrefInt(getActivity(), "pref_display_type_irregular_Verb", 2)) {
                        case 0:
                            sql = "SELECT *  FROM  Irrverbs where (isremmembered = 1) and v1 like ? ";
                            emptyView.setText("No verbs marks as \" STUDIED\"");
                            break;
                        case 1:
                            sql = "SELECT *  FROM  Irrverbs where (isremmembered = 0) and v1 like ? ";
                            emptyView.setText("No verbs marks as \"not STUDIED\"");
                            break;
                        case 2:
                            sql = "SELECT *  FROM  Irrverbs where v1 like ? ";
                            emptyView.setText("No verbs");
                            break;
                    }

                    // The group letter becomes a LIKE prefix, so group "b" gives "b%", matching
                    // every v1 that starts with b; it is bound as an argument rather than pasted
                    // into the SQL.
                    mCursor = DatabaseManager.getInstance().getDatabase(getActivity()).rawQuery(sql, new String[]{getGroupLetter() + '%'});
                }

                // Skipped when the adapter was never created, for example when the first query in
                // onCreateView failed.
                if (mCursor != null && verbAdapter != null) {
                    // changeCursor closes the cursor the list showed before, so earlier loads
                    // leave no cursor open.
                    verbAdapter.setGroupLetter(getGroupLetter());
                    verbAdapter.changeCursor(mCursor);
                }
            } else {
                // The letter is stored first, so the query below, later "xxx" reloads and list
                // clicks all see the new group.
                setGroupLetter(letter);

                Cursor mCursor = null;
                String sql = "";
                if (letter.equals("*")) {
                    switch (TensePrefs.getPrefInt(getActivity(), "pref_display_type_irregular_Verb", 2)) {
                        case 0:
                            sql = "SELECT *  FROM  Irrverbs where (isremmembered = 1) ";
                            emptyView.setText("No verbs marks as \" STUDIED\"");
                            break;
                        case 1:
                            sql = "SELECT *  FROM  Irrverbs where (isremmembered = 0) ";
                            emptyView.setText("No verbs marks as \"not STUDIED\"");
                            break;
                        case 2:
                            sql = "SELECT *  FROM  Irrverbs";
                            emptyView.setText("No verbs");
                            break;
                    }
                    mCursor = DatabaseManager.getInstance().getDatabase(getActivity()).rawQuery(sql, null);
                } else {
                    switch (TensePrefs.getPrefInt(getActivity(), "pref_display_type_irregular_Verb", 2)) {
                        case 0:
                            sql = "SELECT *  FROM  Irrverbs where  (isremmembered = 1) and  v1 like ? ";
                            emptyView.setText("No verbs marks as \" STUDIED\"");
                            break;
                        case 1:
                            sql = "SELECT *  FROM  Irrverbs where  (isremmembered = 0) and  v1 like ? ";
                            emptyView.setText("No verbs marks as \"not STUDIED\"");
                            break;
                        case 2:
                            sql = "SELECT *  FROM  Irrverbs where v1 like ? ";
                            emptyView.setText("No verbs");
                            break;
                    }

                    mCursor = DatabaseManager.getInstance().getDatabase(getActivity()).rawQuery(sql, new String[]{getGroupLetter() + '%'});

                }

                if (mCursor != null && verbAdapter != null) {
                    verbAdapter.setGroupLetter(getGroupLetter());
                    verbAdapter.changeCursor(mCursor);
                }

                // Only a group change scrolls the list back to the top; reloads through "xxx" skip
                // this step.
                verbListView.setSelectionAfterHeaderView();

            }
        } catch (Exception ex) {
            // A failed query is printed and the list keeps its previous cursor.
            ex.printStackTrace();
        }

    }

    public static IrregularVerbFragment newInstance() {
        // Takes no arguments; all state comes from preferences and the database.
        IrregularVerbFragment irrVerbFragment = new IrregularVerbFragment();
        return irrVerbFragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Called for this fragment only because onCreateView calls setHasOptionsMenu(true).
        getActivity().getMenuInflater().inflate(R.menu.grammar_search_menu,
                menu);

        // Initializing the searchview
        SearchManager searchManager = (SearchManager) getActivity()
                .getSystemService(Context.SEARCH_SERVICE);

        MenuItem searchItem = menu.findItem(R.id.search_review);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setVisibility(View.VISIBLE);

        // Initialize search manager with searchable configuration
        searchView.setSearchableInfo(searchManager
                .getSearchableInfo(getActivity().getComponentName()));

        // Checks the menu item that matches the stored filter: 0 studied, 1 not studied, 2 all.
        switch (TensePrefs.getPrefInt(getActivity(), "pref_display_type_irregular_Verb", 2)) {
            case 0:
                menu.findItem(R.id.show_studied).setChecked(true);

                break;
            case 1:
                menu.findItem(R.id.show_not_studied).setChecked(true);

                break;
            case 2:
                menu.findItem(R.id.show_all).setChecked(true);

                break;
        }

        // The AutoCompleteTextView inside SearchView is found by its resource name; a threshold of
        // 1 lets suggestions appear after one typed character.
        AutoCompleteTextView searchTextView = searchView.findViewById(getResources()
                .getIdentifier("search_src_text", "id", getActivity().getPackageName()));
        searchTextView.setThreshold(1);
        // onSuggestionClick reads its cursor back from this adapter, so each suggestion row must
        // carry an _id column.
        suggestionsAdapter = new IrregularVerbCursorAdapter2(getActivity(), null);
        searchView.setSuggestionsAdapter(suggestionsAdapter);

        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                // Returning true keeps SearchView from rewriting the query text when a suggestion
                // is only highlighted.
                return true;
            }


            @Override
            public boolean onSuggestionClick(int position) {

                try {

                    Cursor cursor = searchView.getSuggestionsAdapter().getCursor();


                    cursor.moveToPosition(position);
                    int verbId = cursor.getInt(cursor.getColumnIndex("_id"));

                    Intent intent = new Intent(getActivity(), ShowIrregularVerbViewpagerActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putInt("VERB_ID", verbId);
                    bundle.putInt("REQUEST_FROM", 2);
                    bundle.putInt("LISTPOSITION", position);
                    intent.putExtras(bundle);

                    startActivity(intent);


                } catch (Exception ex) {
                }
                // Any exception above is swallowed, so a failed lookup just opens nothing.
                return true;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View rootView = null;

        // Theme value "2" selects the material layout; any other value, including the default "1",
        // uses the plain one.
        String theme_preference = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("theme_preference_updated", "1");
        if (theme_preference.equals("2")) {
            rootView = inflater.inflate(R.layout.fragment_irregularverbs_magterial, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_irregularverbs, container, false);
        }

        // Registered on every pass through onCreateView and unregistered in onDestroy, so the two
        // must stay paired.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(receiver, new IntentFilter(broadcastAction));

        groupRecyclerView = rootView.findViewById(R.id.category_list);

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        groupRecyclerView.setLayoutManager(layoutManager);

        List<String> categories = new ArrayList<String>();
        // The first entry is "*" for all verbs, followed by every entry of the alphabet array in
        // order.
        categories.add("*");

        String[] array = getResources().getStringArray(R.array.english_alphabet);

        for (int i = 0; i < array.length; i++) {
            categories.add(array[i]);
        }

        groupAdapter = new CardListAdapter(getActivity().getApplicationContext(), categories, broadcastAction);
        groupRecyclerView.setAdapter(groupAdapter);


        verbListView = rootView.findViewById(R.id.verblist);
        View emptyView = rootView.findViewById(R.id.emptyview);
        // The ListView shows this view whenever its adapter has no rows.
        verbListView.setEmptyView(emptyView);

        this.emptyView = rootView.findViewById(R.id.emptyview);

        verbListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    final int position, long l) {
                try {

                    // For a CursorAdapter the row item is its cursor moved to that position, so
                    // the _id column identifies the verb.
                    final Cursor cursor = (Cursor) adapterView.getItemAtPosition(position);

                    int verbId = cursor.getInt(cursor.getColumnIndex("_id"));

                    Intent intent = new Intent(getActivity(), ShowIrregularVerbViewpagerActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putInt("VERB_ID", verbId);
                    bundle.putInt("REQUEST_FROM", 3);
                    bundle.putInt("LISTPOSITION", position);
                    // The current group travels with the list position, so the viewer gets the
                    // same group the list shows.
                    bundle.putString("GROUP_LETTER", getGroupLetter());
                    intent.putExtras(bundle);

                    startActivity(intent);

                } catch (Exception ex) {
                }

            }
        });


        try {
            // The first load ignores the display filter and group; loadVerbs applies them later,
            // for example from onResume.
            database = DatabaseManager.getInstance().getDatabase(getActivity());
            cursor = database.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                }
                // The adapter exists only if this query succeeds; until then loadVerbs skips its
                // cursor swaps.
                verbAdapter = new IrregularVerbCursorAdapter(getActivity(), cursor, broadcastAction);
                verbAdapter.setGroupLetter("*");
                verbListView.setAdapter(verbAdapter);


            } else System.out.println("mCursor is null");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Touching the list hides the keyboard; returning false lets the list still scroll and
        // handle clicks.
        verbListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppHelper.hideKeyboard(getActivity());
                return false;
            }
        });


        return rootView;
    }

    /**
     * Each broadcast of broadcastAction ends here: the "_slangid" extra is lowercased, so "B"
     * becomes "b" and "*" stays "*", and loadVerbs treats it as a new group or as the "xxx" reload
     * marker.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        /*This function will receive the messages and tell whats to do with them.*/
        @Override
        public void onReceive(Context context, Intent intent) {

            String letter = intent.getStringExtra("_slangid");

            loadVerbs(letter.toLowerCase());


        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Closes the first cursor only if the adapter has not already closed it by swapping it
            // out.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }
            // changeCursor(null) closes the cursor the list shows now.
            if (verbAdapter != null) verbAdapter.changeCursor(null);
            LocalBroadcastManager.getInstance(
                    getActivity().getApplicationContext()).unregisterReceiver(receiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.show_all:

                // The tapped item's check state is flipped before the matching filter value is
                // stored.
                if (item.isChecked()) item.setChecked(false);
                else
                    item.setChecked(true);

                // The stored values 2, 1 and 0 must match the cases in loadVerbs and
                // onCreateOptionsMenu.
                TensePrefs.putPrefInt(getActivity(), "pref_display_type_irregular_Verb", 2);

                // The reload runs after the preference is written, since loadVerbs reads the
                // filter from preferences.
                loadVerbs("xxx");
                Toast.makeText(getActivity(), "Show ALL", Toast.LENGTH_SHORT).show();
                return true;

            case R.id.show_not_studied:

                if (item.isChecked()) item.setChecked(false);
                else
                    item.setChecked(true);

                TensePrefs.putPrefInt(getActivity(), "pref_display_type_irregular_Verb", 1);

                loadVerbs("xxx");
                Toast.makeText(getActivity(), "only show NOT STUDIED ", Toast.LENGTH_SHORT).show();
                return true;

            case R.id.show_studied:

                if (item.isChecked()) item.setChecked(false);
                else
                    item.setChecked(true);

                TensePrefs.putPrefInt(getActivity(), "pref_display_type_irregular_Verb", 0);

                loadVerbs("xxx");
                Toast.makeText(getActivity(), "only show STUDIED ", Toast.LENGTH_SHORT).show();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        super.onResume();


        // The database file is expected at the storage directory plus "/engrammar". Reloading
        // waits until the extraction flag is set and that file exists, so no query runs before
        // then.
        File base = AppHelper.getStorageDir(getActivity());
        File storageDir = new File(base.toString());

        String dbpath = storageDir.toString() + "/engrammar";
        File databaseFile = new File(dbpath);

        boolean isEXTRACT_DB_FINISH_NEWDATABASE_UPDATED = TensePrefs.getPrefBoolean(getActivity(), "PREF_EXTRACT_DB_FINISH_NEWDATABASE_UPDATED", false);


        if (isEXTRACT_DB_FINISH_NEWDATABASE_UPDATED && databaseFile.exists()) {

            try {

                loadVerbs("xxx");

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }


    }

    public String getGroupLetter() {
        return groupLetter;
    }

    /**
     * Synchronized on the same monitor as loadVerbs, so the letter is not replaced while a load
     * holds the lock.
     */
    public synchronized void setGroupLetter(String groupLetter) {
        this.groupLetter = groupLetter;
    }

}

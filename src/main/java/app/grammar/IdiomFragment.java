/*
 * Shows a list of idioms read from a local SQLite database, filtered by a starting letter and by a
 * stored "remembered" display preference. onCreateView inflates a layout chosen by the theme
 * preference, registers the broadcast receiver, builds a horizontal strip of letter cards and then
 * calls setupListView, which opens a cursor over every idiom. Picking a letter card sends a local
 * broadcast whose "_slangid" extra reaches loadIdioms, which stores the new group letter and swaps
 * the adapter's cursor. The argument "xxx" makes loadIdioms rerun the query for the current
 * letter; onResume and the menu filter items use it. Tapping a row or a search suggestion opens
 * ShowIdiomsViewpagerActivity with that row's _id.
 */
package app.grammar;

import android.app.Activity;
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

import com.bratedex.app.en.engrammars.Activity.ShowIdiomsViewpagerActivity;
import com.bratedex.app.en.engrammars.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import grammar.AppHelper;
import grammar.DatabaseManager;
import grammar.TensePrefs;
import app.ui.adapter.CardListAdapter;
import app.ui.adapter.IdiomCursorAdapter;
import app.ui.adapter.MeaningCursorAdapter;

public class IdiomFragment extends Fragment {


    SearchView searchView;
    MeaningCursorAdapter idiomAdapter;
    IdiomCursorAdapter suggestionsAdapter;
    /**
     * Set only by setupListView; loadIdioms queries into a local cursor, so this field keeps the
     * first cursor, and onDestroy closes it if it is still open.
     */
    Cursor cursor = null;
    ListView listView;
    TextView messageView;
    /**
     * The receiver is registered under this action, and the same string goes to CardListAdapter
     * and, as a literal, to MeaningCursorAdapter.
     */
    final String broadcastAction = "BROADCAST_IDIOM_IN_FRAGMENT";
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter listAdapter;
    private Activity activity;
    /**
     * "*" means no letter filter; any other value becomes a LIKE prefix, so "b" is bound as "b%".
     */
    private String groupLetter = "*";

    public String getGroupLetter() {
        return groupLetter;
    }

    public synchronized void setGroupLetter(String groupLetter) {
        this.groupLetter = groupLetter;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra is lowercased before the "xxx" check in loadIdioms, so "A" arrives as "a"
            // and "XXX" also triggers a refresh.
            String keyword = intent.getStringExtra("_slangid");
            keyword = keyword.toLowerCase();
            loadIdioms(keyword);

        }
    };


    /**
     * An empty public constructor lets the framework recreate the fragment itself, so arguments
     * can't come through it.
     */
    public IdiomFragment() {

    }

    public static IdiomFragment newInstance() {
        IdiomFragment fragment = new IdiomFragment();
        return fragment;
    }

    private void setupListView() {
        try {
            // The database file is "<storage dir>/engrammar", the same path onResume checks.
            File myDataPath = new File(AppHelper.getStorageDir(this.getActivity()).toString());
            File databaseFile = new File(myDataPath.toString() + "/engrammar");


            // The list is filled only when the extraction flag is true and the file exists.
            // Otherwise the method returns before any adapter is made, and loadIdioms then skips
            // changeCursor because idiomAdapter is still null.
            boolean extractFinished = TensePrefs.getPrefBoolean(getActivity(), "PREF_EXTRACT_DB_FINISH_NEWDATABASE_UPDATED", false);
            if (extractFinished) {

                if (databaseFile.exists() == false) {
                    return;
                }
            } else {
                return;
            }


            // COLLATE NOCASE sorts without regard to case, so "Apple" and "apple" come next to
            // each other.
            String query = "SELECT *  FROM  idioms ORDER BY keyword COLLATE NOCASE ";
            cursor = DatabaseManager.getInstance().getDatabase(this.getActivity()).rawQuery(query, null);

            if (cursor != null) {
                // moveToFirst is only called when there are rows, so an empty table still gets an
                // adapter and the empty view shows.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                }

                idiomAdapter = new MeaningCursorAdapter(activity, cursor, "BROADCAST_IDIOM_IN_FRAGMENT");
                listView.setAdapter(idiomAdapter);
                // The group letter is reset to "*" to match this unfiltered query, and the adapter
                // gets the same value.
                setGroupLetter("*");
                idiomAdapter.setGroupLetter(getGroupLetter());

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        try {
                            // The clicked item is cast to Cursor and its _id column read, so the
                            // query must keep selecting _id.
                            Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                            // Get column number by column name:
                            int columnIndex = cursor.getColumnIndex("_id");

                            // Get value from the cursor
                            int rowID = cursor.getInt(columnIndex);

                            // The list path sends REQUEST_FROM 3 and the current group letter,
                            // while the suggestion path sends 2 and no letter. LISTPOSITION is the
                            // row's place within the filtered list.
                            Intent intent = new Intent(activity, ShowIdiomsViewpagerActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("VERB_ID", rowID);
                            bundle.putInt("REQUEST_FROM", 3);
                            bundle.putInt("LISTPOSITION", position);
                            bundle.putString("GROUP_LETTER", getGroupLetter());

                            intent.putExtras(bundle);
                            startActivity(intent);

                        } catch (Exception e) {

                        }

                    }
                });

                // Returning false leaves the touch unconsumed, so scrolling and item clicks still
                // work after the keyboard is hidden.
                listView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Hide soft keyboard
                        AppHelper.hideKeyboard(activity);
                        return false;

                    }
                });


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Four branches, refresh or new letter, each with or without a letter filter, pick one of
     * three queries from "pref_display_type_idiom": 2 for all rows, 1 for isremember = 0 and 0 for
     * isremember = 1. For example, a current letter "b" with preference 1 runs the isremember = 0
     * query with "b%" bound.
     */
    private synchronized void loadIdioms(String groupletter) {
        try {
            String query;
            Cursor cursor;
            // "xxx" keeps the stored group letter and only rereads rows, which picks up a changed
            // preference or changed isremember values.
            if (groupletter.equals("xxx")) {
                //refresh current items
                if (getGroupLetter().equals("*")) {


                    int showDisplayType = TensePrefs.getPrefInt(activity, "pref_display_type_idiom", 2);
                    switch (showDisplayType) {
                        case 2: // show all
                            query = "SELECT * FROM  idioms ORDER BY keyword COLLATE NOCASE";
                            break;

                        case 1: // show not remembered
                            query = "SELECT * FROM  idioms  where  (isremember = 0) ORDER BY keyword COLLATE NOCASE";
                            break;

                        case 0: // show remembered
                            query = "SELECT * FROM  idioms  where  (isremember = 1) ORDER BY keyword COLLATE NOCASE";
                            break;

                        default:
                            query = "";
                            break;
                    }
                    cursor = DatabaseManager.getInstance().getDatabase(this.getActivity()).rawQuery(query, null);
                } else {
                    int showDisplayType = TensePrefs.getPrefInt(activity, "pref_display_type_idiom", 2);
                    switch (showDisplayType) {
                        case 2: // show all
                            query = "SELECT * FROM  idioms where keyword like ? ORDER BY keyword COLLATE NOCASE";
                            break;
                        case 1: // show not remembered
                            query = "SELECT * FROM  idioms where (isremember = 0) and  keyword like ? ORDER BY keyword COLLATE NOCASE";
                            break;
                        case 0: // show remembered
                            query = "SELECT * FROM  idioms where (isremember = 1) and  keyword like ? ORDER BY keyword COLLATE NOCASE";
                            break;

                        default:
                            query = "";
                            break;
                    }
                    // getGroupLetter() + '%' joins a String and a char, giving "b%" for "b". A
                    // bound LIKE argument keeps the letter out of the SQL text.
                    cursor = DatabaseManager.getInstance().getDatabase(this.getActivity()).rawQuery(query, new String[]{(getGroupLetter() + '%')});
                }
                if (cursor != null) {

                    // The new cursor goes to the adapter only if setupListView created one;
                    // otherwise the list stays without rows.
                    if (idiomAdapter != null) {
                        idiomAdapter.changeCursor(cursor);
                        idiomAdapter.setGroupLetter(getGroupLetter());
                    }
                }
            } else {
                // The letter is stored before the query is chosen, so getGroupLetter() already
                // returns it when the LIKE argument is built.
                setGroupLetter(groupletter);
                if (groupletter.equals("*")) {
                    int showDisplayType = TensePrefs.getPrefInt(activity, "pref_display_type_idiom", 2);
                    switch (showDisplayType) {
                        case 2: // show all
                            query = "SELECT * FROM  idioms ORDER BY keyword COLLATE NOCASE";
                            break;
                        case 1: // show not remembered
                            query = "SELECT * FROM idioms where  (isremember = 0) ORDER BY keyword COLLATE NOCASE";
                            break;
                        case 0: // show remembered
                            query = "SELECT * FROM  idioms where  (isremember = 1) ORDER BY keyword COLLATE NOCASE";
                            break;
                        default:
                            query = "";
                            break;
                    }
                    cursor = DatabaseManager.getInstance().getDatabase(this.getActivity()).rawQuery(query, null);
                } else {
                    int showDisplayType = TensePrefs.getPrefInt(activity, "pref_display_type_idiom", 2);
                    switch (showDisplayType) {
                        case 2: // show all
                            query = "SELECT * FROM  idioms WHERE keyword like ?  ORDER BY keyword COLLATE NOCASE";
                            break;
                        case 1: // show not remembered
                            query = "SELECT * FROM  idioms WHERE (isremember = 0)  and keyword like ?  ORDER BY keyword COLLATE NOCASE";
                            break;
                        case 0: // show remembered
                            query = "SELECT * FROM  idioms WHERE (isremember = 1)  and keyword like ?  ORDER BY keyword COLLATE NOCASE";
                            break;
                        default:
                            query = "";
                            break;
                    }

                    cursor = DatabaseManager.getInstance().getDatabase(this.getActivity()).rawQuery(query, new String[]{(getGroupLetter() + '%')});
                }
                if (cursor != null) {
                    if (idiomAdapter != null) {
                        idiomAdapter.changeCursor(cursor);
                        idiomAdapter.setGroupLetter(getGroupLetter());
                    }
                }
                // Only a new letter scrolls the list back to the top; a refresh keeps the current
                // scroll position.
                listView.setSelectionAfterHeaderView();
            }


            // The empty-view text is set on every call, whatever the row count, but it is only
            // seen when the list has no rows. A preference outside 0 to 2 leaves the previous
            // text.
            int opt = TensePrefs.getPrefInt(this.getActivity(), "pref_display_type_idiom", 2);
            switch (opt) {
                case 2:
                    messageView.setText("No Idioms exist");

                    break;
                case 1:
                    messageView.setText("No Idioms marked as NOT REMEMBERED");

                    break;
                case 0:
                    messageView.setText("No Idioms marked as REMEMBERED");

                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closes the cursor from setupListView first, then lets the adapter drop whatever cursor
        // it holds now, which may be a later one from loadIdioms.
        try {
            if (cursor != null) {
                if (cursor.isClosed() == false) {
                    cursor.close();
                    cursor = null;
                }
            }
            // changeCursor(null) closes the cursor the list shows now.
            if (idiomAdapter != null) idiomAdapter.changeCursor(null);

            // Unregisters the receiver registered in onCreateView, so no broadcast reaches
            // loadIdioms once the fragment is destroyed.
            LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // activity is only valid between onAttach and onDetach, and most methods here read it.
        activity = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Toast toast;
        // Each filter item flips its checked state, stores its display type (2, 1 or 0) and
        // refreshes with "xxx", which keeps the current letter. For example, choosing "not
        // remembered" while on "c" reruns the "c%" query with isremember = 0.
        switch (item.getItemId()) {
            case R.id.action_showall:
                if (item.isChecked()) item.setChecked(false);
                else item.setChecked(true);
                TensePrefs.putPrefInt(activity, "pref_display_type_idiom", 2);
                loadIdioms("xxx");

                toast = Toast.makeText(this.activity, "Show ALL", Toast.LENGTH_SHORT);
                toast.show();
                return true;
            case R.id.action_show_not_remembered:
                if (item.isChecked()) item.setChecked(false);
                else item.setChecked(true);
                TensePrefs.putPrefInt(activity, "pref_display_type_idiom", 1);
                loadIdioms("xxx");

                toast = Toast.makeText(this.activity, "only show NOT STUDIED ", Toast.LENGTH_SHORT);
                toast.show();
                return true;
            case R.id.action_show_remembered:
                if (item.isChecked()) item.setChecked(false);
                else item.setChecked(true);
                TensePrefs.putPrefInt(activity, "pref_display_type_idiom", 0);
                loadIdioms("xxx");

                toast = Toast.makeText(this.activity, "only show STUDIED ", Toast.LENGTH_SHORT);
                toast.show();
                return true;


            default:

                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Uses the same two conditions as setupListView before refreshing, so the query isn't run
        // until the database file is in place.
        File myDataPath = new File(AppHelper.getStorageDir(this.getActivity()).toString());
        File databaseFile = new File(myDataPath.toString() + "/engrammar");

        boolean extractFinished = TensePrefs.getPrefBoolean(getActivity(), "PREF_EXTRACT_DB_FINISH_NEWDATABASE_UPDATED", false);
        if (extractFinished) {
            if (databaseFile.exists()) {
                loadIdioms("xxx");
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is kept; any other context leaves activity unchanged.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        //Inflate the menu; this adds items to the action bar if it is present.
        super.onCreateOptionsMenu(menu, inflater);
        activity.getMenuInflater().inflate(R.menu.menu_idioms_action, menu);
        SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        // The search item's action view is cast to the androidx SearchView, so the menu resource
        // has to declare that class.
        searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setVisibility(View.VISIBLE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));


        // The checked item is set from the stored preference, so the menu matches the filter
        // loadIdioms applies.
        int showDisplayType = TensePrefs.getPrefInt(activity, "pref_display_type_idiom", 2);
        switch (showDisplayType) {
            case 2:
                menu.findItem(R.id.action_showall).setChecked(true);
                break;
            case 1:
                menu.findItem(R.id.action_show_not_remembered).setChecked(true);
                break;
            case 0:
                menu.findItem(R.id.action_show_remembered).setChecked(true);
                break;
            default:
                break;
        }

        // The inner text field is found by its resource name "search_src_text" in the app package.
        // With a threshold of 1, suggestions can start after the first typed character.
        int autoCompleteTextViewID = getResources().getIdentifier("search_src_text", "id", activity.getPackageName());
        final AutoCompleteTextView searchTextView = searchView.findViewById(autoCompleteTextViewID);
        searchTextView.setThreshold(1);

        // The suggestions adapter starts with no cursor; the click handler reads whatever cursor
        // it holds when a suggestion is tapped.
        suggestionsAdapter = new IdiomCursorAdapter(activity, null);
        searchView.setSuggestionsAdapter(suggestionsAdapter);

        //listener
        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            // Returning true tells SearchView the selection was handled, so it skips its default
            // behaviour.
            @Override
            public boolean onSuggestionSelect(int position) {
                return true;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                try {

                    // The adapter's cursor is moved to the tapped position before _id is read from
                    // it.
                    Cursor cursor = searchView.getSuggestionsAdapter().getCursor();
                    cursor.moveToPosition(position);
                    // Get column number by column name:
                    int columnIndex = cursor.getColumnIndex("_id");

                    // Get value from the cursor
                    int rowID = cursor.getInt(columnIndex);
                    Intent intent = new Intent(activity, ShowIdiomsViewpagerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("VERB_ID", rowID);
                    bundle.putInt("REQUEST_FROM", 2);
                    bundle.putInt("LISTPOSITION", position);

                    intent.putExtras(bundle);
                    startActivity(intent);


                } catch (Exception e) {
                }

                // Returning true consumes the click, so SearchView does not start its own default
                // search intent as well.
                return true;

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        setHasOptionsMenu(true);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);

        View view;
        // Theme value "2" picks the grid layout. Both layouts need the cardListView, listView and
        // empty ids, because the code below looks them up without null checks.
        if (preferences.getString("theme_preference_updated", "1").equals("2")) {
            view = inflater.inflate(R.layout.fragment_idiom_gridview, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_idiom, container, false);
        }

        //Register LocalBroadcastManager
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).registerReceiver(receiver, new IntentFilter(broadcastAction));

        recyclerView = view.findViewById(R.id.cardListView);
        // The letter cards scroll horizontally in one row.
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // "*" comes first, so the first card clears the letter filter, and the letters from
        // R.array.general_az follow in order.
        List<String> letterList = new ArrayList<>();
        letterList.add("*");
        String letters[] = getResources().getStringArray(R.array.general_az);
        for (int i = 0; i < letters.length; i++) {
            letterList.add(letters[i]);
        }
        listAdapter = new CardListAdapter(activity.getApplicationContext(), letterList, broadcastAction);
        recyclerView.setAdapter(listAdapter);

        listView = view.findViewById(R.id.listView);
        // The same empty view is the list's empty view and messageView, so it must be a TextView
        // for the messages set in loadIdioms.
        View v = view.findViewById(R.id.empty);
        listView.setEmptyView(v);
        messageView = view.findViewById(R.id.empty);

        // Must run after listView and messageView are assigned, because setupListView attaches the
        // adapter and listeners to listView.
        setupListView();


        return view;
    }


}

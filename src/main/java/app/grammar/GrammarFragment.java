/*
 * Shows every row of the grammar table in a list and opens ShowGrammarViewpagerActivity for a
 * chosen row, from the list or from the toolbar search suggestions. onCreateView opens the
 * database, runs the query into cursor and binds a TreeCursorAdapter; onResume re-runs the same
 * query when the database-updated preference is true and the engrammar file exists, handing the
 * fresh cursor to the adapter. cursor, database and adapter are fields shared by these callbacks,
 * and onDestroy closes the current cursor. The row's _id travels as the int extra TENSE_ID.
 */
package app.grammar;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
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

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import app.ui.adapter.GrammarCursorAdapter;
import app.ui.adapter.TreeCursorAdapter;

import com.bratedex.app.en.engrammars.Activity.ShowGrammarViewpagerActivity;
import com.bratedex.app.en.engrammars.R;

import grammar.AppHelper;
import grammar.DatabaseManager;
import grammar.TensePrefs;

import java.io.File;

public class GrammarFragment extends Fragment {

    TreeCursorAdapter adapter = null;
    Cursor cursor = null;
    SQLiteDatabase database = null;
    /**
     * All columns of the grammar table are read; the row click handler depends on _id and isvalid
     * being among them.
     */
    String query = "SELECT * FROM  grammar ";
    private Handler handler;
    SearchView searchView;
    GrammarCursorAdapter suggestionsAdapter;

    public static GrammarFragment newInstance() {
        GrammarFragment fragment = new GrammarFragment();
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
            cursor = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        File file = new File(AppHelper.getStorageDir(getActivity()).toString());
        File databaseFile = new File(file.toString() + "/engrammar");
        // The refresh runs only when the preference flag is set (default false) and the database
        // file exists under the app storage directory; otherwise the cursor from onCreateView
        // stays in place.
        if (TensePrefs.getPrefBoolean(getActivity(), "PREF_EXTRACT_DB_FINISH_NEWDATABASE_UPDATED", false) && databaseFile.exists())
            try {
                if (this.database == null)
                    this.database = DatabaseManager.getInstance().getDatabase(getActivity());
                // keep the previous cursor so it can be closed after the swap
                Cursor oldCursor = this.cursor;
                this.cursor = this.database.rawQuery(this.query, null);
                this.cursor.moveToFirst();
                if (this.adapter == null) {
                    this.adapter = new TreeCursorAdapter(getActivity(), this.cursor, 0);
                } else {
                    // swapCursor hands back the previous cursor without closing it, which is why
                    // the saved oldCursor is closed after this step; closing it before the swap
                    // would leave the adapter reading a closed cursor.
                    this.adapter.swapCursor(this.cursor);
                }
                if (oldCursor != null && !oldCursor.isClosed()) {
                    oldCursor.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.searchsuggestion, menu);

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        MenuItem menuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) menuItem.getActionView();
        searchView.setVisibility(View.VISIBLE);
        // The SearchView's inner text field is found at runtime by the resource name
        // search_src_text in this app's package; a threshold of 1 lets suggestions appear after
        // one typed character.
        final AutoCompleteTextView searchTextView = searchView.findViewById(getResources().getIdentifier("search_src_text", "id", getActivity().getPackageName()));
        searchTextView.setThreshold(1);

        // The suggestions adapter starts on an empty MatrixCursor with only the _id and name
        // columns, so nothing is suggested until its cursor is replaced; onSuggestionClick reads
        // _id from whatever cursor the adapter holds at click time.
        String[] from = new String[]{"_id", "name"};
        MatrixCursor matrixCursor = new MatrixCursor(from);
        suggestionsAdapter = new GrammarCursorAdapter(getActivity(), matrixCursor);
        searchView.setSuggestionsAdapter(suggestionsAdapter);

        // when user selects any suggestion from the dropdown list this interface
        // will takes the respective data and opens the content
        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                // Returning true consumes the selection, so SearchView skips its default handling
                // of a highlighted suggestion.
                return true;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                Cursor cursor = searchView.getSuggestionsAdapter().getCursor();
                // The cursor is moved to the clicked suggestion's position before _id is read;
                // returning true stops SearchView from running its own default suggestion action.
                cursor.moveToPosition(position);

                int grammarId = cursor.getInt(cursor.getColumnIndex("_id"));
                Intent grammarchildIntent = new Intent(getActivity(), ShowGrammarViewpagerActivity.class);
                grammarchildIntent.putExtra("TENSE_ID", grammarId);
                startActivity(grammarchildIntent);
                return true;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu, and with it the search view setup, would never be
        // called for this fragment.
        setHasOptionsMenu(true);
        View viewFulLContent;
        // Theme value 2 selects the dark layout; any other value, including the default 1 when
        // unset, selects the normal one.
        String theme = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("theme_preference_updated", "1");
        if (theme.equals("2"))
            viewFulLContent = inflater.inflate(R.layout.grammarhome_darkmode, container, false);
        else
            viewFulLContent = inflater.inflate(R.layout.grammarhome, container, false);

        handler = new Handler();
        ListView lvItems = viewFulLContent.findViewById(R.id.lvItems);
        try {
            database = DatabaseManager.getInstance().getDatabase(getActivity());
            cursor = database.rawQuery(query, null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                }
                adapter = new TreeCursorAdapter(getActivity(), cursor, 0);
                lvItems.setAdapter(adapter);
                lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                        int grammarId = cursor.getInt(cursor.getColumnIndex("_id"));
                        int isValid = cursor.getInt(cursor.getColumnIndex("isvalid"));
                        // Rows whose isvalid is not 1 ignore the click, so only valid entries open
                        // the detail activity.
                        if (isValid == 1) {
                            Intent grammarchildIntent = new Intent(getActivity(), ShowGrammarViewpagerActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("TENSE_ID", grammarId);
                            grammarchildIntent.putExtras(bundle);
                            startActivity(grammarchildIntent);
                        }
                    }
                });
            } else {
                System.out.println("mCursor is null");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        lvItems.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppHelper.hideKeyboard(getActivity());
                // Returning false lets the touch continue to the list, so scrolling and item
                // clicks still work after the keyboard is hidden.
                return false;
            }
        });
        return viewFulLContent;
    }
}

/*
 * Lists every row of the practiceHome table and starts GeneralPracticeActivity for the tapped row.
 * onCreateView opens the database if none is held, queries into cursor and binds a
 * PracticeCursorAdapter, reusing one made earlier; onResume re-runs the query when the
 * database-updated preference is true and the engrammar file exists, swapping the new cursor in
 * and closing the old. onDestroy closes the current cursor.
 */
package app.grammar;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import app.ui.adapter.PracticeCursorAdapter;

import com.bratedex.app.en.engrammars.Activity.GeneralPracticeActivity;
import com.bratedex.app.en.engrammars.R;

import grammar.AppHelper;
import grammar.DatabaseManager;
import grammar.TensePrefs;

import java.io.File;

public class PracticeHomeFragment extends Fragment {

    PracticeCursorAdapter adapter = null;
    SQLiteDatabase database = null;
    String query = "SELECT * FROM  practiceHome ";
    Cursor cursor = null;
    Cursor selectedCursor;

    public static PracticeHomeFragment newInstance() {
        PracticeHomeFragment fragment = new PracticeHomeFragment();
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cursor != null && !cursor.isClosed()) {
            // Cleared after closing so the field no longer points at a closed cursor.
            cursor.close();
            cursor = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        File storageDir = new File(AppHelper.getStorageDir(getActivity()).toString());
        File databaseFile = new File(storageDir.toString() + "/engrammar");

        // With the flag false by default or the file absent, no refresh happens and the list keeps
        // its existing cursor.
        if (TensePrefs.getPrefBoolean(getActivity(), "PREF_EXTRACT_DB_FINISH_NEWDATABASE_UPDATED", false) && databaseFile.exists())
            try {
                if (this.database == null)
                    this.database = DatabaseManager.getInstance().getDatabase(getActivity());
                // keep the previous cursor so it can be closed after the swap
                Cursor oldCursor = this.cursor;
                this.cursor = this.database.rawQuery(this.query, null);
                this.cursor.moveToFirst();
                if (this.adapter == null) {
                    this.adapter = new PracticeCursorAdapter(getActivity(), this.cursor, 0);
                } else {
                    // Unlike changeCursor in onCreateView, swapCursor leaves the previous cursor
                    // open, so oldCursor is closed explicitly afterwards.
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
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        String theme = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("theme_preference_updated", "1");
        if (theme.equals("2"))
            rootView = inflater.inflate(R.layout.practicehome_darkmode, container, false);
        else
            rootView = inflater.inflate(R.layout.practicehome, container, false);

        ListView lvItems = rootView.findViewById(R.id.lvItems);
        try {
            // The database is opened only if no earlier callback has done so, so a recreated view
            // shares the one already held.
            if (database == null)
                database = DatabaseManager.getInstance().getDatabase(getActivity());
            cursor = database.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                }
                // An adapter built by an earlier refresh is reused rather than replaced; it gets
                // this cursor, and changeCursor closes the one it held.
                if (adapter == null) {
                    adapter = new PracticeCursorAdapter(getActivity(), cursor, 0);
                } else {
                    adapter.changeCursor(cursor);
                }
                lvItems.setAdapter(adapter);
                lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // getItemAtPosition returns the adapter's cursor moved to the tapped row,
                        // kept in selectedCursor; every row opens the activity, with no validity
                        // check.
                        selectedCursor = (Cursor) parent.getItemAtPosition(position);
                        int practiceId = selectedCursor.getInt(selectedCursor.getColumnIndex("_id"));
                        int isDone = selectedCursor.getInt(selectedCursor.getColumnIndex("isDone"));
                        Intent intent = new Intent(getActivity(), GeneralPracticeActivity.class);
                        Bundle bundle = new Bundle();
                        // The row's _id serves as both the level and the title suffix, e.g. _id 3
                        // sends PRACTICE_LEVEL 3 and the title General Practice 3; isDone goes out
                        // as PRACTICE_IS_BOOKMARK.
                        bundle.putInt("PRACTICE_LEVEL", practiceId);
                        bundle.putInt("PRACTICE_IS_BOOKMARK", isDone);
                        bundle.putString("PRACTICE_TITLE", "General Practice " + practiceId);
                        intent.putExtras(bundle);
                        startActivity(intent);

                    }
                });
            } else {
                System.out.println("mCursor is null");
            }
            // This listener is set inside the try, so a database failure above skips it too;
            // returning false lets the list still scroll and take clicks.
            lvItems.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    AppHelper.hideKeyboard(getActivity());
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }
}

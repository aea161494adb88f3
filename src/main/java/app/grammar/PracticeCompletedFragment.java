/*
 * Lists practice questions in an expandable list grouped by the keys of the map that
 * QuestionLoader.loadQuestions returns, filtered by completion state. The filter is chosen from
 * the options menu and kept in "pref_display_type_practice_completed". The stored preference value
 * and the question type passed to the loader are different numbers: preference 0 loads type 1, 1
 * loads type 2 and 2 loads type 0, both in onCreateView and in onOptionsItemSelected. loadGroups
 * rebuilds the adapter and every listener on each call. A child click remembers the child and
 * opens the practice screen; the next onResume rereads that row's isdone flag from HomeQuestion2
 * and redraws.
 */
package app.grammar;

import android.content.Intent;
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
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.bratedex.app.en.engrammars.Activity.Practive2Activity;
import com.bratedex.app.en.engrammars.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.question.QuestionLoader;
import app.ui.adapter.ExpandableWordAdapter;
import grammar.AppHelper;
import grammar.DatabaseManager;
import grammar.TensePrefs;
import model.ChildItem;

public class PracticeCompletedFragment extends Fragment {

    ExpandableListView expandableList;

    ExpandableWordAdapter adapter;
    /**
     * Group names in the order childMap's entry set returns them; nothing here sorts them.
     */
    List groupKeys;
    Map childMap;
    /**
     * Set by a child click and cleared by the next onResume, so only one refresh runs per opened
     * practice.
     */
    ChildItem selectedChild = null;
    public static PracticeCompletedFragment newInstance() {
        PracticeCompletedFragment fragment = new PracticeCompletedFragment();


        return fragment;
    }

    public PracticeCompletedFragment() {

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        CharSequence msg = null;
        switch (item.getItemId()) {
            case R.id.practice_show_all:
                if (item.isChecked()) {
                    item.setChecked(false);
                } else {
                    item.setChecked(true);
                }
                // The preference is written before loading, so a later onCreateView and
                // onCreateOptionsMenu restore the same filter and checked item.
                TensePrefs
                        .putPrefInt(getActivity(),
                                "pref_display_type_practice_completed",
                                2);

                loadGroups(0);
                msg = "Show ALL";
                break;
            case R.id.practice_show_not_completed:
                if (item.isChecked()) {
                    item.setChecked(false);
                } else {
                    item.setChecked(true);
                }
                TensePrefs
                        .putPrefInt(getActivity(),
                                "pref_display_type_practice_completed",
                                1);
                loadGroups(2);
                msg = "only show NOT COMPLETED ";
                break;
            case R.id.practice_show_completed:
                if (item.isChecked()) {
                    item.setChecked(false);
                } else {
                    item.setChecked(true);
                }
                TensePrefs
                        .putPrefInt(getActivity(),
                                "pref_display_type_practice_completed",
                                0);
                loadGroups(1);
                msg = "only show COMPLETED ";
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        return true;
    }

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



        //"selectedChild != null" means the user opened a practice from this list
        if (databaseReady && selectedChild != null) {
            try {

                // The child's id is bound as a string to the single placeholder.
                Cursor cursor = DatabaseManager.getInstance()
                        .getDatabase(getActivity()).rawQuery(
                                "SELECT " + "isdone" + " FROM " + "HomeQuestion2"
                                        + " where "
                                        + "_id" + " = ? ",
                                new String[] { selectedChild.getId()+"" });

                int nIsDone;
                // A cursor with no row makes moveToFirst fail and getInt throw; the empty catch
                // below then leaves the child's done flag as it was.
                if (cursor != null)
                {
                    cursor.moveToFirst();
                    nIsDone = cursor
                            .getInt(cursor
                                    .getColumnIndex("isDone"));
                    cursor.close();
                }
                else
                {
                    // A null cursor counts as not done.
                    nIsDone = 0;
                }
                if (nIsDone == 1) {
                    selectedChild.setDone(true);


                } else {

                    selectedChild.setDone(false);
                }


                // Redraws the rows so the child's new done flag shows without reloading the
                // groups.
                adapter.notifyDataSetChanged();

            } catch (Exception ex) {
            }
            // Cleared even when the query failed, so a later resume does not requery the same
            // child.
            selectedChild = null;

        }

    }

    /**
     * Each call replaces childMap, groupKeys and adapter and reattaches the listeners, so it can
     * be called again to switch filters. Synchronized, so two loads do not interleave.
     */
    synchronized void loadGroups(int nQuestionType){
        childMap = QuestionLoader.loadQuestions(nQuestionType, getActivity());
        groupKeys = new ArrayList<String>();
        Set<Map.Entry<String, List<ChildItem>>> entrySet = childMap.entrySet();

        for (Map.Entry<String, List<ChildItem>> entry : entrySet) {
            String key = entry.getKey();
            groupKeys.add(key);
        }

        adapter = new ExpandableWordAdapter(getActivity(), groupKeys, childMap);
        expandableList.setAdapter(adapter);

        expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {

            }
        });

        expandableList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });

        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {


                // Kept so onResume can refresh this child's done state after the practice screen
                // closes.
                selectedChild = adapter.getChild(groupPosition, childPosition);
                Intent myIntent = new Intent(getActivity(), Practive2Activity.class);
                Bundle bundleGroup = new Bundle();
                bundleGroup.putInt("PRACTICE_LEVEL", selectedChild.getLevel());
                bundleGroup.putInt("SUBJECT_ID", selectedChild.getId());


                // The child's current done flag is sent as PRACTICE_IS_BOOKMARK: 1 when done, 0
                // otherwise.
                if (selectedChild.isDone()) {
                    bundleGroup.putInt("PRACTICE_IS_BOOKMARK", 1);
                } else {
                    bundleGroup.putInt("PRACTICE_IS_BOOKMARK", 0);
                }
                bundleGroup.putString("PRACTICE_TITLE", selectedChild.getName());


                myIntent.putExtras(bundleGroup);

                startActivity(myIntent);


                // Returns false, so the click is not reported as handled.
                return false;
            }
        });

        // Hides the keyboard on any touch; returning false keeps scrolling and child clicks
        // working.
        expandableList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                AppHelper.hideKeyboard(getActivity());

                return false;
            }
        });
    }

    /**
     * Uses the same default, 2, as onCreateView, so with no stored preference "show all" is
     * checked and type 0 is loaded.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getActivity().getMenuInflater().inflate(
                R.menu.menu_practice_completed_fragment, menu);
        // check the menu item of the current filter
        switch (TensePrefs.getPrefInt(getActivity(),
                "pref_display_type_practice_completed", 2)) {
            case 0:
                menu.findItem(R.id.practice_show_completed).setChecked(true);
                break;
            case 1:
                menu.findItem(R.id.practice_show_not_completed).setChecked(true);
                break;
            case 2:
                menu.findItem(R.id.practice_show_all).setChecked(true);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // set option menu
        setHasOptionsMenu(true);

        View rootView = null;
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        boolean isDarkMode = pref.getString("theme_preference_updated", "1")
                .equals("2");

        if (isDarkMode) {
            rootView = inflater.inflate(R.layout.fragment_practice_completed_black,
                    container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_practice_completed,
                    container, false);
        }


        expandableList = rootView.findViewById(R.id.subject_expandable);
        expandableList.setGroupIndicator(null);
        View emptyView = rootView.findViewById(R.id.empty_list_item);
        expandableList.setEmptyView(emptyView);
        // Same preference-to-type mapping as onOptionsItemSelected. For example, preference 0
        // loads type 1. Any other value falls back to type 0.
        int displayType =TensePrefs.getPrefInt(getActivity(),
                "pref_display_type_practice_completed", 2) ;
        int nQuestionType = 0;
        switch (displayType) {

            case 1:
                nQuestionType = 2;
                break;
            case 0:
                nQuestionType = 1;
                break;
            case 2:
                nQuestionType = 0;
                break;
        }
        // Loads on the UI thread during view creation; the database readiness check used in
        // onResume is not applied here.
        loadGroups(nQuestionType);
        return rootView;
    }
}

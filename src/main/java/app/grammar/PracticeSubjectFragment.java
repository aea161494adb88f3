/*
 * Shows practice subjects from SubjectLoader.loadSubjects in an expandable list whose group keys
 * are sorted by a TreeSet. Clicking a child stores it and opens the practice activity with the
 * child's level, id, done flag and title. On the next onResume, if the database is ready, that
 * child's isdone value is reread from the subject table and the list is redrawn. There is no
 * options menu; the list is built once in onCreateView.
 */
package app.grammar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.bratedex.app.en.engrammars.Activity.PractiveActivity;
import com.bratedex.app.en.engrammars.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import app.question.SubjectLoader;
import app.ui.adapter.ExpandableMapAdapter;
import grammar.AppHelper;
import grammar.DatabaseManager;
import grammar.StoragePaths;
import grammar.TensePrefs;
import model.ChildItem;

public class PracticeSubjectFragment extends Fragment {

    ExpandableListView expandableList;

    ExpandableMapAdapter adapter;
    List subjectKeys;
    HashMap subjectMap;
    /**
     * Set by a child click and cleared by the next onResume, so each opened practice triggers one
     * refresh.
     */
    ChildItem selectedChild = null;
    public static PracticeSubjectFragment newInstance() {
        PracticeSubjectFragment fragment = new PracticeSubjectFragment();


        return fragment;
    }

    public PracticeSubjectFragment() {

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
                final String externalStorageDir = StoragePaths.externalStorageDir;

                // The child's id is bound as a string; a subject table row with that _id is
                // expected.
                Cursor cursor = DatabaseManager.getInstance()
                        .getDatabase(getActivity()).rawQuery(
                                "SELECT " + "isdone" + " FROM " + "subject"
                                        + " where "
                                        + "_id" + " = ? ",
                                new String[] { selectedChild.getId()+"" });

                int nIsDone;
                // An empty cursor makes getInt throw; the empty catch then leaves the child's done
                // flag unchanged.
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


                // Redraws rows so the child's new done flag shows without rebuilding the groups.
                adapter.notifyDataSetChanged();

            } catch (Exception ex) {
            }
            // Cleared even after a failed query, so the same child is not queried again.
            selectedChild = null;

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = null;
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        boolean isDarkMode = pref.getString("theme_preference_updated", "1")
                .equals("2");

        if (isDarkMode) {
            // Uses the same layouts as the completed-practice screen, which supply the ids
            // subject_expandable and empty_list_item read below.
            rootView = inflater.inflate(R.layout.fragment_practice_completed_black,
                    container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_practice_completed,
                    container, false);
        }

        expandableList = rootView.findViewById(R.id.subject_expandable);
        expandableList.setGroupIndicator(null);
        subjectMap = SubjectLoader.loadSubjects(getActivity());
        View emptyView = rootView.findViewById(R.id.empty_list_item);
        expandableList.setEmptyView(emptyView);
        subjectKeys = new ArrayList<String>();
        // A TreeSet sorts the keys by natural String order, which is case-sensitive: "Nouns",
        // "Adverbs" and "articles" come out as Adverbs, Nouns, articles.
        Set<String> sortedKey =  new TreeSet<String>(subjectMap.keySet());
        for (String item : sortedKey) {
            subjectKeys.add(item);
        }

        adapter = new ExpandableMapAdapter(getActivity(), subjectKeys, subjectMap);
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


                // Kept so onResume can refresh this child after the practice screen closes.
                selectedChild = adapter.getChild(groupPosition, childPosition);
                Intent myIntent = new Intent(getActivity(), PractiveActivity.class);
                Bundle bundleGroup = new Bundle();
                bundleGroup.putInt("PRACTICE_LEVEL", selectedChild.getLevel());
                bundleGroup.putInt("SUBJECT_ID", selectedChild.getId());


                // The done flag goes out as PRACTICE_IS_BOOKMARK, 1 when done and 0 otherwise.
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
        return rootView;
    }
}

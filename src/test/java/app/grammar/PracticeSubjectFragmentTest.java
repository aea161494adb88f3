/*
 * Checks the subject practice tab: practice rows grouped under their subject, with the subjects in
 * name order. The shared rows helper flattens any expandable practice list into one comparable
 * string, and PracticeCompletedFragmentTest uses it as well. The test opens a quiz from a child,
 * checks its extras, and checks that the done mark is cleared after the quiz's bookmark button is
 * pressed and the main activity resumes.
 */
package app.grammar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import com.bratedex.app.en.engrammars.Activity.MainActivity;
import com.bratedex.app.en.engrammars.Activity.PractiveActivity;
import com.bratedex.app.en.engrammars.R;
import com.bratedex.app.en.engrammars.TestApp;
import model.ChildItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PracticeSubjectFragmentTest {

  /** What an expandable practice list holds: each group, then its children, "*" marking a done one. */
  static String rows(ExpandableListView list) {
    // Reads through the adapter, so collapsed groups are included even though their children are
    // not on screen.
    ExpandableListAdapter adapter = list.getExpandableListAdapter();
    StringBuilder rows = new StringBuilder();
    for (int g = 0; g < adapter.getGroupCount(); g++) {
      rows.append(adapter.getGroup(g)).append(":");
      for (int c = 0; c < adapter.getChildrenCount(g); c++) {
        ChildItem child = (ChildItem) adapter.getChild(g, c);
        // Gives a string such as "Past Simple: Practice 1 Practice 2*;" for a group whose second
        // child is done.
        rows.append(" ").append(child.getName()).append(child.isDone() ? "*" : "");
      }
      rows.append(";");
    }
    return rows.toString();
  }

  /** Job 17: subject rows grouped by subjectid, sorted by name; a tap opens the quiz; its mark is refreshed on return. */
  @Test
  public void groupsSubjectsOpensTheirQuizAndRefreshesTheDoneMark() {
    ActivityController<MainActivity> main = TestApp.startMain();
    ExpandableListView list = TestApp.tab(main.get(), 1, PracticeSubjectFragment.class)
        .getView().findViewById(R.id.subject_expandable);
    assertEquals("Articles and Quantifiers: Practice 1 Practice 2;"
        + "Past Simple: Practice 1 Practice 2*;Present Simple: Practice 1* Practice 2;", rows(list));

    list.expandGroup(1);
    // With only group 1 expanded, flat position 0 is group 0's header, 1 is group 1's header, 2 is
    // its first child and 3 its second child.
    list.performItemClick(null, 3, 0); // Past Simple, Practice 2 (subject 4, level 4, done)
    ActivityController<PractiveActivity> quiz = TestApp.next(main.get(), PractiveActivity.class);
    Bundle extras = quiz.getIntent().getExtras();
    assertEquals(4, extras.getInt("PRACTICE_LEVEL"));
    assertEquals(4, extras.getInt("SUBJECT_ID"));
    // The bookmark extra is 1 because the tapped practice is already done.
    assertEquals(1, extras.getInt("PRACTICE_IS_BOOKMARK"));
    assertEquals("Practice 2", extras.getString("PRACTICE_TITLE"));

    // Pressing bookmark on a done practice clears the mark, so after the resume Practice 2 loses
    // its "*".
    quiz.get().findViewById(R.id.btnbookmark).performClick();
    quiz.get().findViewById(R.id.btnback).performClick();
    assertTrue(quiz.get().isFinishing());
    main.pause().resume();
    assertEquals("Articles and Quantifiers: Practice 1 Practice 2;"
        + "Past Simple: Practice 1 Practice 2;Present Simple: Practice 1* Practice 2;", rows(list));
  }
}

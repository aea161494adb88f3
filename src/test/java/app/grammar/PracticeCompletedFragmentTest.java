/*
 * Drives the tab of HomeQuestion2 practices grouped by level, and its completed filters. The first
 * test opens a collection quiz from a child row, checks the extras it receives, and checks that
 * the row's done mark is refreshed after the quiz is bookmarked and the main activity resumes. The
 * second test runs the three menu filters, each storing a preference, showing a toast and
 * reloading the groups, and checks that a new start keeps the last choice. Both read the list
 * through PracticeSubjectFragmentTest.rows.
 */
package app.grammar;

import static app.grammar.PracticeSubjectFragmentTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.Menu;
import android.widget.ExpandableListView;
import androidx.appcompat.widget.Toolbar;
import com.bratedex.app.en.engrammars.Activity.MainActivity;
import com.bratedex.app.en.engrammars.Activity.Practive2Activity;
import com.bratedex.app.en.engrammars.R;
import com.bratedex.app.en.engrammars.TestApp;
import grammar.TensePrefs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PracticeCompletedFragmentTest {
  /**
   * Expected text from rows: each level, then its children, with "*" after the completed ones.
   */
  static final String ALL = "Beginner: Prepositions of Time* Can and Can't;"
      + "Intermediate: Comparatives* Present Perfect or Past Simple;"
      + "Upper Intermediate: First Conditional* Passive Voice;";

  /**
   * Tab index 3 holds the fragment; its expandable list is the view the tests read.
   */
  static ExpandableListView list(MainActivity main) {
    return TestApp.tab(main, 3, PracticeCompletedFragment.class).getView().findViewById(R.id.subject_expandable);
  }

  /** Job 21: HomeQuestion2 rows grouped by level; a tap opens the collection quiz; its mark is refreshed on return. */
  @Test
  public void groupsByLevelOpensTheQuizAndRefreshesTheDoneMark() {
    ActivityController<MainActivity> main = TestApp.startMain();
    ExpandableListView list = list(main.get());
    assertEquals(ALL, rows(list));

    list.expandGroup(0);
    // With only group 0 expanded, flat position 0 is its header and 2 is its second child, Can and
    // Can't.
    list.performItemClick(null, 2, 0); // Beginner, Can and Can't
    ActivityController<Practive2Activity> quiz = TestApp.next(main.get(), Practive2Activity.class);
    Bundle extras = quiz.getIntent().getExtras();
    // Level 2 and subject 2 belong to the tapped child; bookmark 0 matches its row having no "*".
    assertEquals(2, extras.getInt("PRACTICE_LEVEL"));
    assertEquals(2, extras.getInt("SUBJECT_ID"));
    assertEquals(0, extras.getInt("PRACTICE_IS_BOOKMARK"));
    assertEquals("Can and Can't", extras.getString("PRACTICE_TITLE"));

    // The quiz's bookmark button marks the practice done, and back finishes the quiz.
    quiz.get().findViewById(R.id.btn_bookmark).performClick();
    quiz.get().findViewById(R.id.btn_back).performClick();
    assertTrue(quiz.get().isFinishing());
    // Pausing and resuming the main activity is what reloads the list, so the mark appears only
    // after it.
    main.pause().resume();
    assertEquals(ALL.replace("Can't", "Can't*"), rows(list));
  }

  /** The menu's three filters: each stores its pref, reloads the list and says so; the pref is kept for the next start. */
  @Test
  public void menuFiltersAllNotCompletedAndCompletedAndKeepsTheChoice() {
    MainActivity main = TestApp.startMain().get();
    ExpandableListView list = list(main);
    Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
    // Show-all is checked when no preference has been stored.
    assertTrue(menu.findItem(2131296568).isChecked());

    // The not-completed filter stores 1 and leaves only the children without "*".
    menu.performIdentifierAction(2131296569, 0);
    assertEquals(1, TensePrefs.getPrefInt(main, "pref_display_type_practice_completed", -1));
    assertEquals("only show NOT COMPLETED ", ShadowToast.getTextOfLatestToast());
    assertEquals("Beginner: Can and Can't;Intermediate: Present Perfect or Past Simple;"
        + "Upper Intermediate: Passive Voice;", rows(list));

    menu.performIdentifierAction(2131296568, 0);
    assertEquals(2, TensePrefs.getPrefInt(main, "pref_display_type_practice_completed", -1));
    assertEquals("Show ALL", ShadowToast.getTextOfLatestToast());
    assertEquals(ALL, rows(list));

    // The completed filter stores 0 and leaves only the starred children.
    menu.performIdentifierAction(2131296570, 0);
    assertEquals(0, TensePrefs.getPrefInt(main, "pref_display_type_practice_completed", -1));
    assertEquals("only show COMPLETED ", ShadowToast.getTextOfLatestToast());
    String completed = "Beginner: Prepositions of Time*;Intermediate: Comparatives*;Upper Intermediate: First Conditional*;";
    assertEquals(completed, rows(list));

    // A fresh main activity reads the stored filter, so the list and the checked item match the
    // last choice.
    main = TestApp.startMain().get();
    assertEquals(completed, rows(list(main)));
    assertTrue(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(2131296570).isChecked());
  }
}

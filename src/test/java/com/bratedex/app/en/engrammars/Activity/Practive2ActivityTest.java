/*
 * Tests for Practive2Activity, the collection quiz opened from the Collection Practice tab (pager
 * tab 3) on Beginner, Prepositions of Time. The quiz judges a chosen option with a colour and a
 * toast, moves between questions with two sets of check/next/previous buttons (one on the first
 * question, the other from the second on), and toggles the isDone column of HomeQuestion2. A
 * second test empties the level's questions and checks the quiz opens with nothing shown. choose
 * comes from PractiveActivityTest.
 */
package com.bratedex.app.en.engrammars.Activity;

import static com.bratedex.app.en.engrammars.Activity.PractiveActivityTest.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import app.grammar.PracticeCompletedFragment;
import com.bratedex.app.en.engrammars.R;
import com.bratedex.app.en.engrammars.TestApp;
import java.util.Arrays;
import java.util.HashSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Practive2ActivityTest {

  /** Opens Beginner, Prepositions of Time from the Collection Practice tab. */
  static Practive2Activity open(MainActivity main) {
    ExpandableListView list = TestApp.tab(main, 3, PracticeCompletedFragment.class)
        .getView().findViewById(R.id.subject_expandable);
    // Once group 0 is expanded, flat position 1 is its first child (position 0 is the group row),
    // and the tap starts the quiz.
    list.expandGroup(0);
    list.performItemClick(null, 1, 0);
    return TestApp.next(main, Practive2Activity.class).get();
  }

  /** Job 22: the collection quiz from its tab (Beginner, Prepositions of Time: done, question2 slv 1). */
  @Test
  public void checksAnswersMovesBetweenQuestionsAndTogglesTheDoneMark() {
    MainActivity main = TestApp.startMain().get();
    Practive2Activity quiz = open(main);
    TextView question = quiz.findViewById(R.id.textview_question);
    RadioGroup options = quiz.findViewById(R.id.radioGroup);
    assertEquals(View.GONE, quiz.findViewById(2131296410).getVisibility());
    assertEquals(View.GONE, quiz.findViewById(2131296405).getVisibility());
    assertEquals("1. The shop opens ____ 9 o'clock.", question.getText().toString());
    // Compared as sets, so the check does not depend on the order of the option buttons.
    assertEquals(new HashSet<>(Arrays.asList("at", "on", "in", "for")), new HashSet<>(TestApp.texts(options)));

    quiz.findViewById(R.id.btn_check).performClick(); // nothing chosen: nothing is judged
    assertEquals(0, ShadowToast.shownToastCount());
    // A wrong choice turns red at once and shows "Wrong"; the answer is judged on the tap itself,
    // since no check press comes between.
    assertEquals(Color.RED, choose(options, "on").getCurrentTextColor());
    assertEquals("Wrong", ShadowToast.getTextOfLatestToast());
    assertEquals(Color.parseColor("#51c697"), choose(options, "at").getCurrentTextColor());
    assertEquals("Correct", ShadowToast.getTextOfLatestToast());

    quiz.findViewById(R.id.btn_next).performClick();
    assertEquals("2. My birthday is ____ May.", question.getText().toString());
    quiz.findViewById(R.id.btn_check1).performClick(); // the choice on question 1 is not judged here
    // Still only the two toasts from the taps on question 1.
    assertEquals(2, ShadowToast.shownToastCount());
    // From the second question on, the second set of buttons moves through the quiz.
    quiz.findViewById(R.id.btn_next1).performClick();
    assertEquals("3. We have a test ____ Monday.", question.getText().toString());
    quiz.findViewById(R.id.btn_previous1).performClick();
    quiz.findViewById(R.id.btn_previous).performClick();
    assertEquals("1. The shop opens ____ 9 o'clock.", question.getText().toString());

    quiz.findViewById(R.id.btn_bookmark).performClick();
    // This topic starts as done, so the first press clears isDone and the second sets it again.
    assertEquals("0", TestApp.query("SELECT isDone FROM HomeQuestion2 WHERE _id = 1"));
    quiz.findViewById(R.id.btn_bookmark).performClick();
    assertEquals("1", TestApp.query("SELECT isDone FROM HomeQuestion2 WHERE _id = 1"));
    quiz.findViewById(R.id.btn_back).performClick();
    assertTrue(quiz.isFinishing());
  }

  /** A practice whose level has no questions opens with none shown, and its back button works. */
  @Test
  public void aLevelWithNoQuestionsOpensEmpty() {
    MainActivity main = TestApp.startMain().get();
    // The rows are deleted after the start but before the quiz opens, so the quiz queries an empty
    // level.
    TestApp.db().execSQL("DELETE FROM question2 WHERE slv = 1");
    Practive2Activity quiz = open(main);
    // With no questions, the question layout stays hidden, but the back button must still finish
    // the activity.
    assertEquals(View.GONE, quiz.findViewById(R.id.layout1).getVisibility());
    quiz.findViewById(R.id.btn_back).performClick();
    assertTrue(quiz.isFinishing());
  }
}

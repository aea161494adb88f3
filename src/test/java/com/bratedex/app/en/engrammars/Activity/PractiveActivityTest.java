/*
 * Tests for PractiveActivity, the subject quiz opened from the Practice tab (pager tab 1) on its
 * first group's first topic. Choosing an option judges it by colour and toast, one set of buttons
 * serves the first question and a second set the later ones, and the bookmark button toggles
 * isDone of the topic's row in the subject table. The choose helper is also used by
 * Practive2ActivityTest.
 */
package com.bratedex.app.en.engrammars.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import app.grammar.PracticeSubjectFragment;
import com.bratedex.app.en.engrammars.R;
import com.bratedex.app.en.engrammars.TestApp;
import java.util.Arrays;
import java.util.HashSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PractiveActivityTest {

  /** Taps the option showing {@code text} and returns it. */
  static RadioButton choose(RadioGroup options, String text) {
    for (int i = 0; i < options.getChildCount(); i++) {
      RadioButton option = (RadioButton) options.getChildAt(i);
      if (option.getText().toString().equals(text)) {
        option.performClick();
        return option;
      }
    }
    throw new AssertionError("no option " + text);
  }

  /** Job 18: the subject quiz from the Practice tab (Articles and Quantifiers, Practice 1: questions of lv 5). */
  @Test
  public void checksAnswersMovesBetweenQuestionsAndTogglesTheDoneMark() {
    MainActivity main = TestApp.startMain().get();
    ExpandableListView list = TestApp.tab(main, 1, PracticeSubjectFragment.class)
        .getView().findViewById(R.id.subject_expandable);
    list.expandGroup(0);
    // With group 0 expanded, flat position 1 is its first child, Practice 1.
    list.performItemClick(null, 1, 0);
    PractiveActivity quiz = TestApp.next(main, PractiveActivity.class).get();
    TextView question = quiz.findViewById(R.id.textviewquestion);
    RadioGroup options = quiz.findViewById(R.id.optiongroup);
    assertEquals("1. He wants to be ____ doctor.", question.getText().toString());
    assertEquals(new HashSet<>(Arrays.asList("a", "an", "some", "any")), new HashSet<>(TestApp.texts(options)));

    quiz.findViewById(R.id.btncheck).performClick(); // nothing chosen: nothing is judged
    assertEquals(0, ShadowToast.shownToastCount());
    // This quiz marks a wrong choice with its own red, "#ce3b1a", not Color.RED as the collection
    // quiz does.
    assertEquals(Color.parseColor("#ce3b1a"), choose(options, "an").getCurrentTextColor());
    assertEquals("Wrong", ShadowToast.getTextOfLatestToast());
    assertEquals(Color.parseColor("#51c697"), choose(options, "a").getCurrentTextColor());
    assertEquals("Correct", ShadowToast.getTextOfLatestToast());

    quiz.findViewById(R.id.btnnext).performClick();
    assertEquals("2. I'm eating ____ apple.", question.getText().toString());
    // Still only the two toasts from the taps on question 1.
    quiz.findViewById(R.id.btncheck2).performClick(); // the choice on question 1 is not judged here
    assertEquals(2, ShadowToast.shownToastCount());
    quiz.findViewById(R.id.btnnext2).performClick();
    assertEquals("3. ____ sun rises in the east.", question.getText().toString());
    quiz.findViewById(R.id.btnprev2).performClick();
    quiz.findViewById(R.id.btnprev).performClick();
    assertEquals("1. He wants to be ____ doctor.", question.getText().toString());

    quiz.findViewById(R.id.btnbookmark).performClick();
    // This topic starts not done, so the first press sets isDone to 1 and the second clears it.
    assertEquals("1", TestApp.query("SELECT isDone FROM subject WHERE _id = 5"));
    quiz.findViewById(R.id.btnbookmark).performClick();
    assertEquals("0", TestApp.query("SELECT isDone FROM subject WHERE _id = 5"));
    quiz.findViewById(R.id.btnback).performClick();
    assertTrue(quiz.isFinishing());
  }
}

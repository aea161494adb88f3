/*
 * Robolectric tests of the general quiz opened from the practice tab of the main activity. They
 * cover answer colours and toasts, the explanation panel, next and previous across the two button
 * sets, the back button, and the done flag. open() taps the second practice row and returns the
 * quiz it starts. done() reads the isDone column of practice row 2 straight from the database, so
 * each test watches the quiz write that flag.
 */
package com.bratedex.app.en.engrammars.Activity;

import static com.bratedex.app.en.engrammars.Activity.PractiveActivityTest.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import app.grammar.PracticeHomeFragment;
import com.bratedex.app.en.engrammars.R;
import com.bratedex.app.en.engrammars.TestApp;
import java.util.Arrays;
import java.util.HashSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GeneralPracticeActivityTest {

  /** The general quiz of General Practice 2 (not done), opened from its tab. */
  static GeneralPracticeActivity open() {
    MainActivity main = TestApp.startMain().get();
    // Tab 2 of the main activity hosts the practice list.
    ListView list = TestApp.tab(main, 2, PracticeHomeFragment.class).getView().findViewById(R.id.lvItems);
    // Position 1 with id 2 picks practice row 2, the same row done() reads.
    list.performItemClick(list.getChildAt(1), 1, 2);
    return TestApp.next(main, GeneralPracticeActivity.class).get();
  }

  static String done() {
    return TestApp.query("SELECT isDone FROM practiceHome WHERE _id = 2");
  }

  /** Job 20: check, explanation on a right answer, next and previous, done on the last question, back. */
  @Test
  public void checksAnswersShowsTheExplanationAndIsDoneOnTheLastQuestion() {
    GeneralPracticeActivity quiz = open();
    TextView question = quiz.findViewById(R.id.text_view_current_question);
    View explanation = quiz.findViewById(R.id.explanation_view);
    RadioGroup options = quiz.findViewById(R.id.radio_group_options);
    assertEquals("1. You ____ wear a seatbelt in a car. It's the law.", question.getText().toString());
    // The options are compared as sets, so the order they are shown in does not matter.
    assertEquals(new HashSet<>(Arrays.asList("must", "might", "would", "could")), new HashSet<>(TestApp.texts(options)));

    // A wrong choice turns red, toasts Wrong and leaves the explanation hidden; choose is the
    // helper shared with the practice quiz test.
    assertEquals(Color.RED, choose(options, "might").getCurrentTextColor());
    assertEquals("Wrong", ShadowToast.getTextOfLatestToast());
    assertEquals(View.GONE, explanation.getVisibility());
    // The right choice turns green, toasts Correct and reveals the explanation text.
    assertEquals(Color.parseColor("#51c697"), choose(options, "must").getCurrentTextColor());
    assertEquals("Correct", ShadowToast.getTextOfLatestToast());
    assertEquals("\"Must\" expresses an obligation, such as a rule or a law.", ((TextView) explanation).getText().toString());
    assertEquals(View.VISIBLE, explanation.getVisibility());

    quiz.findViewById(R.id.button_next_1).performClick();
    // Moving to the next question hides the explanation again.
    assertEquals(View.GONE, explanation.getVisibility());
    quiz.findViewById(R.id.button_check_2).performClick(); // the choice on question 1 is not judged here
    // Question 2 has no choice, so checking it adds no third toast to the two above.
    assertEquals(2, ShadowToast.shownToastCount());
    assertEquals("0", done());
    quiz.findViewById(R.id.button_next_2).performClick();
    assertEquals("3. I ____ swim when I was five.", question.getText().toString());
    // Reaching question 3, the last, marks the quiz done; the flag was still 0 one step before.
    assertEquals("1", done());
    quiz.findViewById(R.id.button_prev_2).performClick();
    quiz.findViewById(R.id.button_prev_1).performClick();
    // Going back from question 2 restores the first button set along with question 1.
    assertEquals(View.VISIBLE, quiz.findViewById(R.id.controller_1).getVisibility());
    assertEquals("1. You ____ wear a seatbelt in a car. It's the law.", question.getText().toString());

    quiz.findViewById(R.id.button_back).performClick();
    assertTrue(quiz.isFinishing());
  }

  /** Check with no option chosen is a harmless mistake, as in the two other quizzes. */
  @Test
  public void checkWithNothingChosenJudgesNothing() {
    GeneralPracticeActivity quiz = open();
    quiz.findViewById(R.id.button_check_1).performClick();
    // No toast at all means nothing was judged.
    assertEquals(0, ShadowToast.shownToastCount());
  }

  /** The star toggles done; after the last question set it, one tap clears it. */
  @Test
  public void starTogglesDoneAlsoAfterTheLastQuestionSetIt() {
    GeneralPracticeActivity quiz = open();
    // Each star tap flips the stored flag between 1 and 0.
    quiz.findViewById(R.id.bookmark).performClick();
    assertEquals("1", done());
    quiz.findViewById(R.id.bookmark).performClick();
    assertEquals("0", done());

    quiz.findViewById(R.id.button_next_1).performClick();
    quiz.findViewById(R.id.button_next_2).performClick();
    // Two taps of next reach the last question, which sets done to 1; a single star tap then has
    // to clear it, not two.
    assertEquals("1", done());
    quiz.findViewById(R.id.bookmark).performClick();
    assertEquals("0", done());
  }
}

/*
 * Checks the general-practice tab, whose list is backed by a cursor over the practiceHome rows.
 * The test reads each row's title and its isDone column. It taps a row to open the general quiz
 * and checks the quiz's extras. It then marks the practice through the quiz's bookmark button and
 * checks that resuming the main activity re-reads the marks.
 */
package app.grammar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;
import com.bratedex.app.en.engrammars.Activity.GeneralPracticeActivity;
import com.bratedex.app.en.engrammars.Activity.MainActivity;
import com.bratedex.app.en.engrammars.R;
import com.bratedex.app.en.engrammars.TestApp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PracticeHomeFragmentTest {

  /**
   * Reads isDone from each row's cursor by column name, so the column order does not matter.
   */
  static List<Integer> doneMarks(ListView list) {
    List<Integer> marks = new ArrayList<>();
    for (int i = 0; i < list.getCount(); i++) {
      Cursor row = (Cursor) list.getItemAtPosition(i);
      marks.add(row.getInt(row.getColumnIndex("isDone")));
    }
    return marks;
  }

  /** Job 19: the practiceHome rows with their done marks; a tap opens the general quiz; the list is re-read on return. */
  @Test
  public void listsPracticesOpensTheirQuizAndRefreshesOnReturn() {
    ActivityController<MainActivity> main = TestApp.startMain();
    ListView list = TestApp.tab(main.get(), 2, PracticeHomeFragment.class).getView().findViewById(R.id.lvItems);
    assertEquals(Arrays.asList("General Practice 1", "General Practice 2", "General Practice 3",
        "General Practice 4"), TestApp.texts(list));
    // Rows 1 and 4 of the seed are done.
    assertEquals(Arrays.asList(1, 0, 0, 1), doneMarks(list));

    // The id argument is 2 and the position is 1; the quiz's level of 2 and its title of General
    // Practice 2 are checked below.
    list.performItemClick(list.getChildAt(1), 1, 2);
    ActivityController<GeneralPracticeActivity> quiz = TestApp.next(main.get(), GeneralPracticeActivity.class);
    Bundle extras = quiz.getIntent().getExtras();
    assertEquals(2, extras.getInt("PRACTICE_LEVEL"));
    assertEquals(0, extras.getInt("PRACTICE_IS_BOOKMARK"));
    assertEquals("General Practice 2", extras.getString("PRACTICE_TITLE"));

    // The quiz's bookmark button sets the done mark, and after the pause and resume the second row
    // reads 1.
    quiz.get().findViewById(R.id.bookmark).performClick();
    quiz.get().findViewById(R.id.button_back).performClick();
    assertTrue(quiz.get().isFinishing());
    main.pause().resume();
    assertEquals(Arrays.asList(1, 1, 0, 1), doneMarks(list));
  }
}

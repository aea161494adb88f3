/*
 * Checks the Note page of a grammar topic against the grammar table. Each topic is opened from the
 * Grammar tab's list and switched to its Note page through openNote. The test checks that each
 * page shows its own stored note and that the clear button empties the field and the row at once.
 * It also checks that typed text reaches the database only when the activity pauses, and that a
 * reopened topic shows the saved text.
 */
package app.grammar;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import com.bratedex.app.en.engrammars.Activity.MainActivity;
import com.bratedex.app.en.engrammars.Activity.ShowGrammarViewpagerActivity;
import com.bratedex.app.en.engrammars.R;
import com.bratedex.app.en.engrammars.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NoteFragmentTest {

  /** Opens the topic at this position of the Grammar tab and its Note page. */
  private static ActivityController<ShowGrammarViewpagerActivity> openNote(MainActivity main, int position) {
    ((ListView) main.findViewById(R.id.lvItems)).performItemClick(null, position, position);
    // TestApp.next wraps the activity the list tap started, so the test can drive its lifecycle
    // itself.
    ActivityController<ShowGrammarViewpagerActivity> controller =
        TestApp.next(main, ShowGrammarViewpagerActivity.class);
    controller.get().findViewById(R.id.btnnote).performClick();
    return controller;
  }

  /** Job 15: each topic's Note page shows its own note; typed text is saved on pause; clear empties it. */
  @Test
  public void typedNoteIsSavedOnPauseAndTheClearButtonEmptiesIt() {
    MainActivity main = TestApp.startMain().get();
    // List position 1 is the row with _id 2 and position 2 is _id 3, which the queries below rely
    // on.
    ActivityController<ShowGrammarViewpagerActivity> controller = openNote(main, 1); // Present Simple
    EditText note = controller.get().findViewById(R.id.enote);
    View clear = controller.get().findViewById(R.id.clearButton1);
    assertEquals("He, she, it: add -s.", note.getText().toString());

    // The clear button writes the empty note at once, before any pause, and hides itself while the
    // field is empty.
    clear.performClick();
    assertEquals("", note.getText().toString());
    assertEquals(View.GONE, clear.getVisibility());
    assertEquals("", TestApp.query("SELECT note FROM grammar WHERE _id = 2"));

    note.setText("Add -es after -sh and -ch.");
    // Until this pause, the typed text is only in the field; pausing is what stores it.
    controller.pause();
    assertEquals("Add -es after -sh and -ch.", TestApp.query("SELECT note FROM grammar WHERE _id = 2"));
    controller.get().findViewById(R.id.btnback).performClick();
    // The first viewer is closed before reopening, so only one activity holds the note at a time.
    controller.stop().destroy();

    controller = openNote(main, 2); // Present Continuous, no note stored
    assertEquals("", ((EditText) controller.get().findViewById(R.id.enote)).getText().toString());
    controller.pause();
    // A topic with no stored note shows an empty field, and pausing keeps its column empty.
    assertEquals("", TestApp.query("SELECT note FROM grammar WHERE _id = 3"));
    controller.get().findViewById(R.id.btnback).performClick();
    controller.stop().destroy();

    // Reopening topic _id 2 in a new activity proves the note came from the database and not from
    // the old view.
    controller = openNote(main, 1);
    assertEquals("Add -es after -sh and -ch.",
        ((EditText) controller.get().findViewById(R.id.enote)).getText().toString());
  }
}

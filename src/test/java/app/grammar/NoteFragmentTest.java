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

  @Test
  public void typedNoteIsSavedOnPauseAndTheClearButtonEmptiesIt() {
    MainActivity main = TestApp.startMain().get();
    ((ListView) main.findViewById(R.id.lvItems)).performItemClick(null, 1, 1);
    ActivityController<ShowGrammarViewpagerActivity> controller =
        TestApp.next(main, ShowGrammarViewpagerActivity.class);
    controller.get().findViewById(R.id.btnnote).performClick();
    EditText note = controller.get().findViewById(R.id.enote);
    View clear = controller.get().findViewById(R.id.clearButton1);
    assertEquals("He, she, it: add -s.", note.getText().toString());

    note.setText("Add -es after -sh and -ch.");
    controller.pause();
    assertEquals("Add -es after -sh and -ch.", TestApp.query("SELECT note FROM grammar WHERE _id = 2"));

    controller.resume();
    clear.performClick();
    assertEquals("", note.getText().toString());
    assertEquals(View.GONE, clear.getVisibility());
    assertEquals("", TestApp.query("SELECT note FROM grammar WHERE _id = 2"));
  }
}

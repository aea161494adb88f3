/*
 * Exercises the row controls of the irregular-verb cursor adapter on the first row, be. Each of
 * the five speaker buttons is made to speak its form through the application's TextToSpeech. While
 * the engine reports an utterance as started, only that button shows the pause icon. The test then
 * checks that the bookmark and remembered toggles write the Irrverbs table and reload the list,
 * and that Copy and Show details give the expected clipboard text and viewer.
 */
package app.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import androidx.viewpager.widget.ViewPager;
import app.grammar.IrregularVerbFragment;
import com.bratedex.app.en.engrammars.Activity.MainActivity;
import com.bratedex.app.en.engrammars.Activity.ShowIrregularVerbViewpagerActivity;
import com.bratedex.app.en.engrammars.Application.TitanApplication;
import com.bratedex.app.en.engrammars.R;
import com.bratedex.app.en.engrammars.TestApp;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class IrregularVerbCursorAdapterTest {

  @Test
  public void rowActionsSpeakBookmarkRememberCopyAndShowDetails() {
    TitanApplication app = (TitanApplication) TitanApplication.getAppContext();
    // The adapter speaks through the engine set on the application, so the test installs its own
    // before the main activity starts.
    TextToSpeech tts = app.setTts(new TextToSpeech(app, null));
    MainActivity main = TestApp.startMain().get();
    TestApp.tab(main, 4, IrregularVerbFragment.class);
    ListView list = main.findViewById(R.id.verblist);
    View be = list.getChildAt(0);

    // The five speakers in row order: base form, past, past participle, third person and gerund.
    int[] speakers = {R.id.base_form_sound, R.id.sound_past_form, R.id.past_participle_sound,
        R.id.third_form_sound, R.id.gerund_pronounce_sound};
    for (int speaker : speakers) {
      be.findViewById(speaker).performClick();
      // the engine reports the start of the utterance the row sent
      shadowOf(tts).getUtteranceProgressListener().onStart(
          ShadowTextToSpeech.getLastParams().getString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID));
      assertEquals(18, list.getCount()); // the rows stay while the form is spoken
      View bound = list.getAdapter().getView(0, null, list);
      for (int other : speakers) {
        // Only the button whose utterance has started shows pause; the other four stay on play.
        assertEquals(other == speaker ? R.drawable.ic_pause_black_24dp : R.drawable.ic_play_arrow_black_24dp,
            TestApp.icon(bound, other));
      }
      TestApp.idle(); // done
      assertEquals(R.drawable.ic_play_arrow_black_24dp, TestApp.icon(list.getAdapter().getView(0, null, list), speaker));
    }
    // The past form is spoken as "was were", without the slash shown in the row.
    assertEquals(Arrays.asList("be", "was were", "been", "is", "being"), shadowOf(tts).getSpokenTextList());

    be.findViewById(R.id.topic_list_delete_button).performClick();
    TestApp.idle(); // the list reloads on the adapter's broadcast
    // The bookmark button turns off the bookmark that be had, and the icon becomes the empty
    // outline.
    assertEquals("0", TestApp.query("SELECT isbookmark FROM Irrverbs WHERE _id = 1"));
    assertEquals(R.drawable.ic_bookmark_border_black_24dp,
        TestApp.icon(list.getAdapter().getView(0, null, list), R.id.topic_list_delete_button));

    ListView popup = TestApp.popup(list.getChildAt(0).findViewById(R.id.menu_button));
    // Popup item 0 is the remembered toggle and is checked for be; tapping it clears
    // isremmembered.
    assertTrue(((MenuItem) popup.getAdapter().getItem(0)).isChecked()); // remembered
    assertEquals("Bookmark", ((MenuItem) popup.getAdapter().getItem(2)).getTitle());
    popup.performItemClick(null, 0, 0);
    TestApp.idle();
    assertEquals("0", TestApp.query("SELECT isremmembered FROM Irrverbs WHERE _id = 1"));

    TestApp.popup(list.getChildAt(0).findViewById(R.id.menu_button), "Copy");
    // The copied text keeps the meaning's HTML tags, and the spelling "Meanning" is part of what
    // is expected.
    assertEquals("V1: be\nV2: was/were\nV3: been\n\nMeanning: <b>to exist</b>; to have a quality or a state. <i>She is tired.</i>",
        TestApp.clipboardText());

    // Show details opens a pager over all 18 verbs, with be on the first page.
    TestApp.popup(list.getChildAt(0).findViewById(R.id.menu_button), "Show details");
    ShowIrregularVerbViewpagerActivity viewer =
        TestApp.next(main, ShowIrregularVerbViewpagerActivity.class).get();
    ViewPager pages = viewer.findViewById(R.id.irrverbsviewpager);
    assertEquals(18, pages.getAdapter().getCount());
    assertEquals("be", TestApp.texts(pages.getChildAt(0)).get(0));
  }
}

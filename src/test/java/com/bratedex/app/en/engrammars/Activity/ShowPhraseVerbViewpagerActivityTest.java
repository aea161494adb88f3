/*
 * A Robolectric test of the phrasal-verb viewer under the dark theme setting. It taps row 2 of tab
 * 6 and checks the page count, the header and the first page's texts. It then pages to "carry on"
 * and toggles remember and bookmark twice against the phrasalverbs table and the icons. Next it
 * clears the shared engine, answers the voice data check with a pass and checks that a tap speaks
 * on the engine the application now holds. Finally, it closes the viewer.
 */
package com.bratedex.app.en.engrammars.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import app.grammar.PhraseVerbFragment;
import com.bratedex.app.en.engrammars.Application.TitanApplication;
import com.bratedex.app.en.engrammars.R;
import com.bratedex.app.en.engrammars.TestApp;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShowPhraseVerbViewpagerActivityTest {

  /** Job 34 (dark layout): opens on the tapped row, pages, toggles remember and bookmark, speaks on the shared engine, closes. */
  @Test
  public void viewerPagesTogglesRememberAndBookmarkSpeaksAndCloses() {
    // Set before startMain, since the theme setting is read when a screen starts.
    TestApp.theme("2");
    MainActivity main = TestApp.startMain().get();
    ListView list = TestApp.tab(main, 6, PhraseVerbFragment.class).getView().findViewById(R.id.listview);
    while (shadowOf(main).getNextStartedActivity() != null) ;
    // Position 2 is the third row, "call off", which the pager opens on.
    list.performItemClick(null, 2, 2);
    ShowPhraseVerbViewpagerActivity viewer = TestApp.next(main, ShowPhraseVerbViewpagerActivity.class).get();
    ViewPager pager = viewer.findViewById(R.id.viewpager);
    assertEquals(18, pager.getAdapter().getCount());
    assertEquals("All ", ((TextView) viewer.findViewById(R.id.header)).getText().toString());
    assertEquals(Arrays.asList("call off", "to cancel", "They called off the match because of the rain."),
        TestApp.texts(TestApp.page(pager)));

    pager.setCurrentItem(3, false); // carry on: not remembered, bookmarked
    TestApp.idle();
    View page = TestApp.page(pager);
    assertEquals("carry on", TestApp.texts(page).get(0));
    assertEquals(R.drawable.ic_star_border_32, TestApp.icon(page, R.id.rememberIcon));
    assertEquals(R.drawable.ic_bookmark_red, TestApp.icon(page, R.id.flagButton));
    // Round one writes remember 1 and bookmark flag 0 and round two undoes both, so _id 4 ends as
    // it began; the icons follow the stored values.
    for (String on : new String[] {"1", "0"}) {
      page.findViewById(R.id.rememberIcon).performClick();
      page.findViewById(R.id.flagButton).performClick();
      assertEquals(on, TestApp.query("SELECT isremember FROM phrasalverbs WHERE _id = 4"));
      assertEquals(on.equals("1") ? "0" : "1", TestApp.query("SELECT flag FROM phrasalverbs WHERE _id = 4"));
      assertEquals(on.equals("1") ? R.drawable.ic_star_red_32 : R.drawable.ic_star_border_32, TestApp.icon(page, R.id.rememberIcon));
      assertEquals(on.equals("1") ? R.drawable.ic_bookmark_border : R.drawable.ic_bookmark_red, TestApp.icon(page, R.id.flagButton));
    }

    // No engine yet: the tap asks for the voice data check; its pass makes the shared engine; a tap then speaks.
    TitanApplication app = (TitanApplication) RuntimeEnvironment.getApplication();
    app.setTts(null);
    page.findViewById(R.id.speakButton).performClick();
    Intent check = shadowOf(viewer).getNextStartedActivityForResult().intent;
    assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
    // The pass arrives with null data and still makes the viewer create the engine that
    // app.getTts() returns.
    shadowOf(viewer).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
    page.findViewById(R.id.speakButton).performClick();
    // The tap speaks the keyword of the page shown.
    assertEquals("carry on", shadowOf(app.getTts()).getLastSpokenText());

    // The close button must finish the viewer.
    viewer.findViewById(R.id.closeButton).performClick();
    assertTrue(viewer.isFinishing());
  }
}

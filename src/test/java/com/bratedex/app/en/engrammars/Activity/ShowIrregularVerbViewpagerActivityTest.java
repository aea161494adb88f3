/*
 * A Robolectric test that drives the app from the main screen to the irregular-verb viewer, with a
 * text-to-speech engine already set on the application. It opens tab 4, filters by the card at
 * position 2 and the not-studied menu item, and taps the second row. It then checks the viewer's
 * page count and start position, and the bookmark and remember toggles against the Irrverbs table.
 * It also checks the speak icon's highlight and that the marks are redrawn from the table after
 * paging away and back.
 */
package com.bratedex.app.en.engrammars.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import app.grammar.IrregularVerbFragment;
import com.bratedex.app.en.engrammars.Application.TitanApplication;
import com.bratedex.app.en.engrammars.R;
import com.bratedex.app.en.engrammars.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class ShowIrregularVerbViewpagerActivityTest {

  /** The page of the pager that shows this verb. */
  private static View page(ViewPager pager, String v1) {
    // Searches every child the pager holds, not only the one on screen, so a kept neighbour page
    // is found too; the V1 text must match exactly.
    for (int i = 0; i < pager.getChildCount(); i++) {
      View page = pager.getChildAt(i);
      if (v1.equals(((TextView) page.findViewById(R.id.V1)).getText().toString())) return page;
    }
    // Fails with the verb named instead of returning null, so a missing page shows up in the test
    // report.
    throw new AssertionError("no page shows " + v1);
  }

  @Test
  public void opensOnTheTappedVerbOfTheFilteredListTogglesMarksSpeaksAndGoesBack() {
    TitanApplication app = (TitanApplication) TitanApplication.getAppContext();
    // The engine is installed before the viewer starts, so the speak tap uses it at once; setTts
    // hands back the same engine, whose shadow is read later.
    TextToSpeech tts = app.setTts(new TextToSpeech(app, null));
    MainActivity main = TestApp.startMain().get();
    TestApp.tab(main, 4, IrregularVerbFragment.class);
    TestApp.tapCard(main.findViewById(R.id.category_list), 2); // B
    TestApp.menu(main).performIdentifierAction(R.id.show_not_studied, 0); // begin, break, bring, buy
    ((ListView) main.findViewById(R.id.verblist)).performItemClick(null, 1, 0);

    ShowIrregularVerbViewpagerActivity viewer =
        TestApp.next(main, ShowIrregularVerbViewpagerActivity.class).get();
    ViewPager pager = viewer.findViewById(R.id.irrverbsviewpager);
    assertEquals(4, pager.getAdapter().getCount());
    // The viewer opens on the tapped row's index in the filtered list of four, not on its database
    // id.
    assertEquals(1, pager.getCurrentItem());
    View page = page(pager, "break");
    assertEquals(R.drawable.bookmark_red, TestApp.icon(page, R.id.imgBookmark));
    assertEquals(R.drawable.ancitipotion_around_bkgrounded, TestApp.icon(page, R.id.imgRemember));

    page.findViewById(R.id.imgBookmark).performClick();
    // "break" is row _id 4 and starts bookmarked, so the first tap writes 0 and the second writes
    // 1 again.
    assertEquals("0", TestApp.query("SELECT isbookmark FROM Irrverbs WHERE _id = 4"));
    assertEquals(R.drawable.bookmark, TestApp.icon(page, R.id.imgBookmark));
    page.findViewById(R.id.imgBookmark).performClick();
    assertEquals("1", TestApp.query("SELECT isbookmark FROM Irrverbs WHERE _id = 4"));
    assertEquals(R.drawable.bookmark_red, TestApp.icon(page, R.id.imgBookmark));
    // Remember starts unset (the plain background icon), so one tap writes 1 and the icon switches
    // to the _2 variant.
    page.findViewById(R.id.imgRemember).performClick();
    assertEquals("1", TestApp.query("SELECT isremmembered FROM Irrverbs WHERE _id = 4"));
    assertEquals(R.drawable.ancitipotion_around_bkgrounded_2, TestApp.icon(page, R.id.imgRemember));

    page.findViewById(R.id.speakv3).performClick();
    assertEquals("broken", shadowOf(tts).getLastSpokenText());
    // The shadow engine reports no progress itself, so the test calls the listener's onStart with
    // the utterance id of the last speak call; only speakv3 turns highlighted and speakv1 stays
    // normal.
    shadowOf(tts).getUtteranceProgressListener().onStart(
        ShadowTextToSpeech.getLastParams().getString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID));
    assertEquals(R.drawable.ic_spk_highlight, TestApp.icon(page, R.id.speakv3));
    assertEquals(R.drawable.ic_spk_normal, TestApp.icon(page, R.id.speakv1));

    pager.setCurrentItem(2);
    TestApp.idle();
    page(pager, "bring");
    // With the pager's default offscreen limit of one page, moving to position 3 lets it drop the
    // "break" page, so the checks after coming back read a page built from the stored row.
    pager.setCurrentItem(3);
    TestApp.idle();
    pager.setCurrentItem(1); // "break" is built again, with its marks as stored
    TestApp.idle();
    assertEquals(R.drawable.bookmark_red, TestApp.icon(page(pager, "break"), R.id.imgBookmark));
    assertEquals(R.drawable.ancitipotion_around_bkgrounded_2, TestApp.icon(page(pager, "break"), R.id.imgRemember));

    // The back arrow must finish the viewer.
    viewer.findViewById(R.id.iv_goback).performClick();
    assertTrue(viewer.isFinishing());
  }
}

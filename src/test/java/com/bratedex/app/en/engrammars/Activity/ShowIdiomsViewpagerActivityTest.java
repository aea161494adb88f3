package com.bratedex.app.en.engrammars.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import app.grammar.IdiomFragmentTest;
import com.bratedex.app.en.engrammars.Application.TitanApplication;
import com.bratedex.app.en.engrammars.R;
import com.bratedex.app.en.engrammars.TestApp;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowIdiomsViewpagerActivityTest {

  /** Taps row {@code position} of the Idioms tab (all 18 idioms) and follows the intent to the viewer. */
  static ShowIdiomsViewpagerActivity open(int position) {
    MainActivity main = TestApp.startMain().get();
    IdiomFragmentTest.list(main).performItemClick(null, position, position);
    return TestApp.next(main, ShowIdiomsViewpagerActivity.class).get();
  }

  /** Job 30: pages of the list it came from with keyword, meaning and example (its label hidden when the example is
   * empty); the remember star and the bookmark toggle write `idioms` and their icons follow; close. */
  @Test
  public void pagesShowTheIdiomAndToggleRememberAndBookmark() {
    ShowIdiomsViewpagerActivity viewer = open(17);
    ViewPager pager = viewer.findViewById(R.id.pager);
    assertEquals(18, pager.getAdapter().getCount());
    assertEquals("All ", ((TextView) viewer.findViewById(R.id.title_bar_title)).getText().toString());
    assertEquals(Arrays.asList("under the weather", "slightly ill"), TestApp.texts(TestApp.page(pager)));
    assertEquals(View.GONE, TestApp.page(pager).findViewById(R.id.txtExample).getVisibility());

    pager.setCurrentItem(0, false);
    TestApp.idle();
    View page = TestApp.page(pager);
    assertEquals(Arrays.asList("a piece of cake", "something very easy to do", "Example",
        "The test was a piece of cake; I finished it in ten minutes."), TestApp.texts(page));
    assertEquals(R.drawable.star, TestApp.icon(page, R.id.isRemember)); // remembered and bookmarked
    assertEquals(R.drawable.notes, TestApp.icon(page, R.id.imgRemember));
    for (String values : new String[] {"0 0", "1 1"}) {
      page.findViewById(R.id.isRemember).performClick();
      page.findViewById(R.id.imgRemember).performClick();
      assertEquals(values, TestApp.query("SELECT isremember || ' ' || flag FROM idioms WHERE _id = 1"));
      boolean on = values.equals("1 1");
      assertEquals(on ? R.drawable.star : R.drawable.star_outline, TestApp.icon(page, R.id.isRemember));
      assertEquals(on ? R.drawable.notes : R.drawable.notes_outline, TestApp.icon(page, R.id.imgRemember));
    }
    viewer.findViewById(R.id.title_bar_close).performClick();
    assertTrue(viewer.isFinishing());
  }

  /** Job 30: with no engine the voice button asks for the TTS data check; its pass makes the shared engine, which
   * then speaks the keyword, the icon showing stop while it speaks. */
  @Test
  public void speakChecksForAnEngineThenSpeaksOnTheSharedOne() {
    TitanApplication app = (TitanApplication) RuntimeEnvironment.getApplication();
    app.setTts(null);
    ShowIdiomsViewpagerActivity viewer = open(2);
    View page = TestApp.page(viewer.findViewById(R.id.pager));
    page.findViewById(R.id.imgVoice).performClick();
    ShadowActivity.IntentForResult check = shadowOf(viewer).getNextStartedActivityForResult();
    assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.getAction());
    shadowOf(viewer).receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
    TestApp.idle();
    TextToSpeech tts = app.getTts();
    assertEquals(tts, ShadowTextToSpeech.getLastTextToSpeechInstance());

    page.findViewById(R.id.imgVoice).performClick();
    assertEquals("beat around the bush", shadowOf(tts).getLastSpokenText());
    assertEquals(TextToSpeech.QUEUE_FLUSH, shadowOf(tts).getQueueMode());
    shadowOf(Looper.getMainLooper()).runOneTask(); // the engine starts speaking
    assertEquals(R.drawable.ic_stop, TestApp.icon(page, R.id.imgVoice));
    TestApp.idle(); // and is done
    assertEquals(R.drawable.ic_volume, TestApp.icon(page, R.id.imgVoice));
  }
}

/*
 * Tests for ShowGrammarViewpagerActivity, opened by tapping a row of the Grammar tab's list (row
 * 1, "Present Simple", grammar _id 2). The first test, in the dark theme, checks the title, the
 * HTML loaded into the WebView with the asset root as base URL so the stylesheet link resolves,
 * the jump to the Note page and the back button. The second toggles the bookmark button, checks
 * the grammar table and the button's icon, and then checks that the main list's row icon follows
 * after a return.
 */
package com.bratedex.app.en.engrammars.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.bratedex.app.en.engrammars.R;
import com.bratedex.app.en.engrammars.TestApp;
import java.io.InputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ShowGrammarViewpagerActivityTest {

  /** Taps the Grammar tab's row at position and follows the intent to the viewer. */
  static ActivityController<ShowGrammarViewpagerActivity> open(MainActivity main, int position) {
    ListView list = main.findViewById(R.id.lvItems);
    // The clicked view is null, and the position doubles as the row id.
    list.performItemClick(null, position, position);
    return TestApp.next(main, ShowGrammarViewpagerActivity.class);
  }

  @Test
  public void viewerShowsTheTopicInDarkModeJumpsToTheNoteAndGoesBack() throws Exception {
    TestApp.theme("2");
    ShowGrammarViewpagerActivity viewer = open(TestApp.startMain().get(), 1).get();

    assertEquals("Present Simple", ((TextView) viewer.findViewById(R.id.title)).getText().toString());
    ShadowWebView.LoadDataWithBaseURL page =
        shadowOf((WebView) viewer.findViewById(R.id.grammarweb)).getLastLoadDataWithBaseURL();
    // With the asset root as base URL, the relative 'excss.css' link resolves to the assets
    // folder, which the check below opens.
    assertEquals("file:///android_asset/", page.baseUrl);
    assertTrue(page.data.contains("<link rel=stylesheet href='excss.css'>"));
    assertTrue(page.data.contains("<span style=\"color: #20b57c;\">She walks to work every day.</span>"));
    try (InputStream css = viewer.getAssets().open("excss.css")) {
      // read() returns -1 at the end of the stream, so a value above zero shows the stylesheet has
      // content.
      assertTrue(css.read() > 0);
    }

    ViewPager pager = viewer.findViewById(R.id.viewPager);
    viewer.findViewById(R.id.btnnote).performClick();
    // The note button jumps the pager to page 1, whose title is "Note".
    assertEquals(1, pager.getCurrentItem());
    assertEquals("Note", pager.getAdapter().getPageTitle(pager.getCurrentItem()));

    viewer.findViewById(R.id.btnback).performClick();
    assertTrue(viewer.isFinishing());
  }

  @Test
  public void bookmarkButtonTogglesTheTopicAndItsIconAndTheTreeFollows() {
    ActivityController<MainActivity> mainController = TestApp.startMain();
    ActivityController<ShowGrammarViewpagerActivity> controller = open(mainController.get(), 1);
    ImageButton button = controller.get().findViewById(R.id.btnbookmark2);
    // The topic starts bookmarked, so the button shows the bookmarked icon.
    assertEquals(R.drawable.ic_bookmarked, shadowOf(button.getDrawable()).getCreatedFromResId());

    button.performClick();
    assertEquals("0", TestApp.query("SELECT isbookmark FROM grammar WHERE _id = 2"));
    assertEquals(R.drawable.ic_bookmark, shadowOf(button.getDrawable()).getCreatedFromResId());

    button.performClick();
    assertEquals("1", TestApp.query("SELECT isbookmark FROM grammar WHERE _id = 2"));
    assertEquals(R.drawable.ic_bookmarked, shadowOf(button.getDrawable()).getCreatedFromResId());

    button.performClick(); // left off: the tree shows it on return

    controller.get().findViewById(R.id.btnback).performClick();
    // The viewer is fully destroyed and MainActivity resumed, so its list queries the grammar
    // table again.
    controller.pause().stop().destroy();
    mainController.pause().resume();
    TestApp.idle();
    ListView list = mainController.get().findViewById(R.id.lvItems);
    // getView with no recycled view builds row 1 fresh from the adapter's current data, so its
    // icon reflects the stored flag.
    ImageView icon = list.getAdapter().getView(1, null, list).findViewById(R.id.childbookmarkIcon);
    assertEquals(R.drawable.bookmark_off, shadowOf(icon.getBackground()).getCreatedFromResId());
  }
}

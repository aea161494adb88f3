/*
 * Robolectric tests of the grammar bookmark list, which loads bookmarks in pages and keeps a
 * footer row while more remain. The first test pages to the end, opens a row in the viewer,
 * unbookmarks it there, returns, and deletes a row from the list. The second cuts the bookmarks to
 * two, checks that no footer is added, and checks that the empty layout shows once both are
 * deleted.
 */
package com.bratedex.app.en.engrammars.Activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.bratedex.app.en.engrammars.R;
import com.bratedex.app.en.engrammars.TestApp;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GrammarBookmarkActivityTest {

  /** The drawer's grammar bookmarks item, then the 200 ms until the first page is loaded. */
  private static ActivityController<GrammarBookmarkActivity> openFromDrawer(MainActivity main) {
    ActivityController<GrammarBookmarkActivity> controller =
        TestApp.openFromDrawer(main, R.id.nav_grammar, GrammarBookmarkActivity.class);
    TestApp.waitForPage();
    return controller;
  }

  @Test
  public void bookmarkListPagesOpensDeletesAndReloadsOnReturn() {
    ActivityController<GrammarBookmarkActivity> controller = openFromDrawer(TestApp.startMain().get());
    GrammarBookmarkActivity activity = controller.get();
    ListView list = activity.findViewById(R.id.recentlistview);
    assertEquals("Your grammars bookmark", ((TextView) activity.findViewById(R.id.toptitle)).getText().toString());
    // The first page holds 12 rows, and the single footer shows that more remain.
    assertEquals(12, list.getAdapter().getCount() - list.getFooterViewsCount());
    assertEquals(1, list.getFooterViewsCount());
    assertEquals(Arrays.asList("Present Simple", "Present Continuous"), TestApp.texts(list).subList(0, 2));

    // Selecting the last position, which is the footer, loads the final page: 12 plus 2 gives 14,
    // and the footer is removed.
    list.setSelection(list.getCount() - 1); // scrolled to the end: the next page, 2 rows, no footer
    TestApp.waitForPage();
    assertEquals(14, list.getCount());
    assertEquals(0, list.getFooterViewsCount());

    list.performItemClick(null, 0, 0);
    ActivityController<ShowGrammarViewpagerActivity> viewer = TestApp.next(activity, ShowGrammarViewpagerActivity.class);
    // Row 0 is Present Simple, and the viewer is started with id 2 under TENSE_ID.
    assertEquals(2, viewer.getIntent().getExtras().getInt("TENSE_ID"));
    viewer.get().findViewById(R.id.btnbookmark2).performClick();
    // Pausing the list before the viewer closes and resuming it afterwards mirrors a real return,
    // which is when the list reloads.
    controller.pause();
    viewer.get().findViewById(R.id.btnback).performClick();
    viewer.pause().stop().destroy();
    controller.resume();
    TestApp.waitForPage();
    // After the reload, the unbookmarked Present Simple is gone and Present Continuous leads.
    assertEquals("Present Continuous", TestApp.texts(list).get(0));

    // The delete button clears isbookmark for id 3, and the list refreshes without reopening.
    list.getChildAt(0).findViewById(R.id.deleteButton).performClick();
    TestApp.idle();
    assertEquals("0", TestApp.query("SELECT isbookmark FROM grammar WHERE _id = 3"));
    assertEquals("Present Perfect", TestApp.texts(list).get(0));
    // Two removals from 14 leave 11, not counting the footer.
    assertEquals(11, list.getAdapter().getCount() - list.getFooterViewsCount());
  }

  @Test
  public void aShortFirstPageDropsTheFooterAndNoBookmarkShowsTheEmptyView() {
    MainActivity main = TestApp.startMain().get();
    // Only ids up to 3 keep a bookmark, which leaves two rows, fewer than a page, so no footer is
    // added.
    TestApp.db().execSQL("UPDATE grammar SET isbookmark = 0 WHERE _id > 3");
    ActivityController<GrammarBookmarkActivity> controller = openFromDrawer(main);
    ListView list = controller.get().findViewById(R.id.recentlistview);
    assertEquals(Arrays.asList("Present Simple", "Present Continuous"), TestApp.texts(list));
    assertEquals(0, list.getFooterViewsCount());

    // Deleting the second row before the first keeps child index 0 pointing at the first row.
    list.getChildAt(1).findViewById(R.id.deleteButton).performClick();
    list.getChildAt(0).findViewById(R.id.deleteButton).performClick();
    TestApp.idle();
    assertEquals(0, list.getCount());
    assertEquals(View.VISIBLE, controller.get().findViewById(R.id.empty_layout).getVisibility());
  }
}

/*
 * Tests for the phrasal verb bookmark list opened from the drawer, with 14 bookmarked rows in the
 * test database. The list loads pages of 12 rows with a loading footer, opens
 * ShowPhraseVerbViewpagerActivity on a tapped row, and queries again on pause/resume, so rows
 * unbookmarked in the viewer drop out. The second test covers the row delete button, the popup
 * menu actions and the clear-all confirmation, checking both the list and the phrasalverbs table
 * through TestApp.query. The rows and currentPhrase helpers come from PhraseVerbFragmentTest.
 */
package com.bratedex.app.en.engrammars.Activity;

import static app.grammar.PhraseVerbFragmentTest.currentPhrase;
import static app.grammar.PhraseVerbFragmentTest.rows;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import androidx.viewpager.widget.ViewPager;
import com.bratedex.app.en.engrammars.R;
import com.bratedex.app.en.engrammars.TestApp;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the window is shown (visible), so the popup shows
public class PhrasalVerbBookmarkActivityTest {

  /** The drawer's phrasal verb bookmarks item, then the 200 ms until the first page is loaded. */
  private static ActivityController<PhrasalVerbBookmarkActivity> openFromDrawer() {
    ActivityController<PhrasalVerbBookmarkActivity> controller =
        TestApp.openFromDrawer(TestApp.startMain().get(), R.id.nav_phrasal_verb, PhrasalVerbBookmarkActivity.class);
    // Waits out the delay before the first page of rows is added.
    TestApp.waitForPage();
    return controller;
  }

  /**
   * Taps row position (the clicked view is null, and the id passed is the position) and returns
   * the ViewPager of the viewer that the tap started.
   */
  private static ViewPager open(PhrasalVerbBookmarkActivity activity, int position) {
    ((ListView) activity.findViewById(R.id.list)).performItemClick(null, position, position);
    return TestApp.next(activity, ShowPhraseVerbViewpagerActivity.class).get().findViewById(R.id.viewpager);
  }

  /** Job 35: pages of 12, a tap opens the viewer on that row; a row still bookmarked stays on return, one unbookmarked goes. */
  @Test
  public void bookmarkListPagesOpensTheViewerAndKeepsOnlyRowsStillBookmarked() {
    ActivityController<PhrasalVerbBookmarkActivity> controller = openFromDrawer();
    ListView list = controller.get().findViewById(R.id.list);
    // The first page holds 12 data rows, and the footer marks that more may follow.
    assertEquals(12, rows(list).size());
    assertEquals(1, list.getFooterViewsCount());
    assertEquals(Arrays.asList("break down", "to stop working (a machine or a car)"), TestApp.texts(list).subList(0, 2));
    // getCount includes the footer, so the last position is the footer itself; scrolling to it
    // loads the next page.
    list.setSelection(list.getCount() - 1); // scrolled to the end: the last 2, no footer
    TestApp.waitForPage();
    // 12 + 2 = 14 rows, and the footer is removed because no rows remain.
    assertEquals(14, list.getCount());
    assertEquals(0, list.getFooterViewsCount());

    ViewPager pager = open(controller.get(), 1);
    // The viewer gets all 14 bookmarked rows and opens on the tapped row 1, "bring up".
    assertEquals(14, pager.getAdapter().getCount());
    assertEquals("bring up", currentPhrase(pager));
    // Nothing was changed in the viewer, so the query run again on resume still finds 14 rows.
    controller.pause().resume();
    assertEquals(14, list.getCount());

    // The flag button on the viewer's current page unbookmarks "bring up".
    TestApp.page(open(controller.get(), 1)).findViewById(R.id.flagButton).performClick();
    controller.pause().resume();
    assertEquals(13, list.getCount());
    // With "bring up" gone, "call off" moves up to the second row.
    assertEquals(Arrays.asList("break down", "call off"), rows(list).subList(0, 2));

    // a row other than the tapped one, unbookmarked in the viewer, goes too; a tap still opens the row tapped
    pager = open(controller.get(), 0);
    // Swiping to page 2 without animation moves from "break down" past "call off" to "carry on".
    pager.setCurrentItem(2, false);
    TestApp.idle();
    assertEquals("carry on", currentPhrase(pager));
    TestApp.page(pager).findViewById(R.id.flagButton).performClick();
    controller.pause().resume();
    assertEquals(Arrays.asList("break down", "call off", "figure out"), rows(list).subList(0, 3));
    assertEquals(12, list.getCount());
    // After "carry on" is removed, row 2 is "figure out", and a tap there opens the viewer on it.
    assertEquals("figure out", currentPhrase(open(controller.get(), 2)));
  }

  /** Row delete, the popup (remember, copy, details, bookmark) and clear all after confirming. */
  @Test
  public void rowDeletePopupAndClearAllAfterConfirming() {
    PhrasalVerbBookmarkActivity activity = openFromDrawer().get();
    ListView list = activity.findViewById(R.id.list);
    list.getChildAt(0).findViewById(R.id.img_delete).performClick();
    TestApp.idle();
    // The delete icon on the first row clears the flag of "break down" (_id 1), so "bring up"
    // becomes the first row.
    assertEquals("0", TestApp.query("SELECT flag FROM phrasalverbs WHERE _id = 1"));
    assertEquals("bring up", rows(list).get(0));

    // TestApp.popup opens the row's menu and picks the item with the given title; this row is
    // "bring up", _id 2.
    TestApp.popup(list.getChildAt(0).findViewById(R.id.button_menu), "Remembered");
    assertEquals("1", TestApp.query("SELECT isremember FROM phrasalverbs WHERE _id = 2"));
    TestApp.popup(list.getChildAt(0).findViewById(R.id.button_menu), "Copy");
    // The copied text is the phrase, a newline, " - " and the meaning.
    assertEquals("bring up\n - to care for a child until it is an adult", TestApp.clipboardText());
    TestApp.popup(list.getChildAt(1).findViewById(R.id.button_menu), "Show details");
    assertEquals("call off", currentPhrase(
        TestApp.next(activity, ShowPhraseVerbViewpagerActivity.class).get().findViewById(R.id.viewpager)));
    TestApp.popup(list.getChildAt(0).findViewById(R.id.button_menu), "Remove bookmark");
    // Removing the bookmark of "bring up" from the popup leaves "call off" at the top.
    assertEquals("0", TestApp.query("SELECT flag FROM phrasalverbs WHERE _id = 2"));
    assertEquals("call off", rows(list).get(0));

    activity.findViewById(R.id.btn_delete).performClick();
    ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    // Cancelling keeps every flag: 14 minus the two removed above leaves 12.
    assertEquals("12", TestApp.query("SELECT count(*) FROM phrasalverbs WHERE flag = 1"));
    activity.findViewById(R.id.btn_delete).performClick();
    ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // The list is only known to be empty after one more page load returns nothing.
    TestApp.waitForPage(); // the footer goes once the next page finds no rows
    assertEquals("0", TestApp.query("SELECT count(*) FROM phrasalverbs WHERE flag = 1"));
    assertEquals(0, list.getCount());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
  }
}

/*
 * Robolectric tests of the idiom bookmark list: paging in twelves with a footer, opening a tapped
 * row in the idiom viewer, and pruning rows unbookmarked in the viewer when the list resumes. They
 * also cover deleting a row, the row's overflow menu, and clear all behind a confirm dialog.
 * open() starts from a fresh main activity, and keyword() reads the idiom entry behind a list
 * position. The bookmark is the idioms table's flag column, and the remembered mark is isremember.
 */
package com.bratedex.app.en.engrammars.Activity;

import static app.grammar.IdiomFragmentTest.shown;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import androidx.viewpager.widget.ViewPager;
import com.bratedex.app.en.engrammars.R;
import com.bratedex.app.en.engrammars.TestApp;
import model.WordEntry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the overflow popup drops down
public class IdiomsBookmarkActivityTest {

  /** The drawer's idiom bookmarks item, then the 200 ms until the first page is loaded. */
  static ActivityController<IdiomsBookmarkActivity> open() {
    ActivityController<IdiomsBookmarkActivity> controller =
        TestApp.openFromDrawer(TestApp.startMain().get(), R.id.nav_idioms_bookmark, IdiomsBookmarkActivity.class);
    TestApp.waitForPage();
    return controller;
  }

  static String keyword(ListView list, int position) {
    // This reads the adapter's WordEntry, not the row view, so it also works for rows that are not
    // laid out.
    return ((WordEntry) list.getItemAtPosition(position)).getKeyword();
  }

  /** Job 31: pages of 12; a tap opens that idiom; on return a row still bookmarked stays, one unbookmarked in the
   * viewer goes; delete one. */
  @Test
  public void pagesOpenReturnAndDelete() {
    ActivityController<IdiomsBookmarkActivity> controller = open();
    IdiomsBookmarkActivity activity = controller.get();
    ListView list = activity.findViewById(R.id.recentlistview);
    assertEquals(13, list.getCount()); // 12 and the footer
    assertEquals("something very easy to do", TestApp.texts(list).get(1));
    list.setSelection(12); // the next page: 2 more, no footer
    TestApp.waitForPage();
    assertEquals(14, list.getCount());

    // The first pass only opens and closes the viewer; the second taps the viewer's remember icon
    // on that idiom, after which the row leaves the list, so the count drops only on the second
    // pass.
    for (int unbookmark = 0; unbookmark < 2; unbookmark++) {
      list.performItemClick(null, 1, 1);
      ActivityController<ShowIdiomsViewpagerActivity> viewer = TestApp.next(activity, ShowIdiomsViewpagerActivity.class);
      assertEquals("at the drop of a hat", shown(viewer.get()));
      if (unbookmark == 1) TestApp.page(viewer.get().findViewById(R.id.pager)).findViewById(R.id.imgRemember).performClick();
      // Pausing before the viewer closes and resuming after mirrors a real return, which is when
      // the list prunes rows.
      controller.pause();
      viewer.get().findViewById(R.id.title_bar_close).performClick();
      controller.resume();
      assertEquals(14 - unbookmark, list.getCount());
    }
    // With at the drop of a hat gone, position 1 holds the following idiom.
    assertEquals("beat around the bush", keyword(list, 1));

    // a row other than the tapped one, unbookmarked in the viewer, goes too; a tap still opens the row tapped
    list.performItemClick(null, 0, 0);
    ActivityController<ShowIdiomsViewpagerActivity> viewer = TestApp.next(activity, ShowIdiomsViewpagerActivity.class);
    ViewPager pager = viewer.get().findViewById(R.id.pager);
    // Page 2 of the viewer opened from row 0 is bite the bullet, a row the test never tapped.
    pager.setCurrentItem(2, false);
    TestApp.idle();
    assertEquals("bite the bullet", shown(viewer.get()));
    TestApp.page(pager).findViewById(R.id.imgRemember).performClick();
    controller.pause();
    viewer.get().findViewById(R.id.title_bar_close).performClick();
    controller.resume();
    // 13 minus bite the bullet leaves 12, so resume drops any row unbookmarked in the viewer, not
    // only the tapped one.
    assertEquals(12, list.getCount());
    assertEquals("break the ice", keyword(list, 2));
    // A tap after pruning opens break the ice at that position, so the viewer's rows follow the
    // pruned list.
    list.performItemClick(null, 2, 2);
    assertEquals("break the ice", shown(TestApp.next(activity, ShowIdiomsViewpagerActivity.class).get()));

    // The list scrolls back to the top so child 0 is row 0 when its delete button is tapped.
    list.setSelection(0);
    TestApp.idle();
    list.getChildAt(0).findViewById(R.id.topic_list_delete_button).performClick();
    TestApp.idle();
    // Deleting clears the bookmark of id 1, and the list drops to 11.
    assertEquals("0", TestApp.query("SELECT flag FROM idioms WHERE _id = 1"));
    assertEquals("beat around the bush", keyword(list, 0));
    assertEquals(11, list.getCount());
  }

  /** Job 31: the overflow menu's remember, copy, see idiom and bookmark. */
  @Test
  public void overflowMenuRemembersCopiesShowsAndUnbookmarks() {
    IdiomsBookmarkActivity activity = open().get();
    ListView list = activity.findViewById(R.id.recentlistview);
    // TestApp.popup opens the row's overflow menu and picks the item with the given title.
    TestApp.popup(list.getChildAt(1).findViewById(R.id.menu_button), "Remembered"); // at the drop of a hat
    assertEquals("1", TestApp.query("SELECT isremember FROM idioms WHERE _id = 2"));
    TestApp.popup(list.getChildAt(1).findViewById(R.id.menu_button), "Copy");
    // Copy puts the keyword, a newline, a dash and the meaning, with its markup tags, on the
    // clipboard.
    assertEquals("at the drop of a hat\n - <b>immediately</b>, without stopping to think", TestApp.clipboardText());
    TestApp.popup(list.getChildAt(1).findViewById(R.id.menu_button), "Show details");
    assertEquals("at the drop of a hat", shown(TestApp.next(activity, ShowIdiomsViewpagerActivity.class).get()));
    TestApp.popup(list.getChildAt(1).findViewById(R.id.menu_button), "Remove bookmark");
    // Remove bookmark clears the flag for id 2, and the row leaves the list at once.
    assertEquals("0", TestApp.query("SELECT flag FROM idioms WHERE _id = 2"));
    assertEquals("beat around the bush", keyword(list, 1));
  }

  /** Job 31: clear all asks first; No keeps the bookmarks, Yes clears them and the list. */
  @Test
  public void clearAllAfterConfirming() {
    IdiomsBookmarkActivity activity = open().get();
    activity.findViewById(R.id.clearbutton).performClick();
    ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    // Declining the dialog leaves all 14 bookmarks set.
    assertEquals("14", TestApp.query("SELECT count(*) FROM idioms WHERE flag = 1"));

    activity.findViewById(R.id.clearbutton).performClick();
    ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Confirming clears every flag, and after idling the empty layout shows.
    TestApp.idle();
    assertEquals("0", TestApp.query("SELECT count(*) FROM idioms WHERE flag = 1"));
    assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_layout).getVisibility());
  }
}

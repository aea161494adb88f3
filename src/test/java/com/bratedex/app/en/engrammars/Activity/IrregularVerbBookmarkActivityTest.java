/*
 * A Robolectric test of the irregular verb bookmark list, run as one long scenario. It covers
 * paging, the row popup's remembered, show, copy and bookmark items, and returns from the viewer
 * that prune rows unbookmarked there. It also covers the delete icon and clear all after
 * confirming. rows() counts entries without the footer, giving the number of bookmarks loaded.
 * Each step starts from the rows the previous one left, so the counts run 12, 14, 13, 12, 10 and
 * 0.
 */
package com.bratedex.app.en.engrammars.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.MenuItem;
import android.widget.ListView;
import androidx.viewpager.widget.ViewPager;
import com.bratedex.app.en.engrammars.R;
import com.bratedex.app.en.engrammars.TestApp;
import java.util.Arrays;
import model.IrregularVerb;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class IrregularVerbBookmarkActivityTest {

  private static int rows(ListView list) {
    // The footer is present only while more pages remain, so it is subtracted.
    return list.getCount() - list.getFooterViewsCount();
  }

  @Test
  public void pagesOpensDeletesPopupActionsAndClearsAll() {
    MainActivity main = TestApp.startMain().get();
    ActivityController<IrregularVerbBookmarkActivity> bookmarks =
        TestApp.openFromDrawer(main, R.id.nav_irregular_grammar_bookmark, IrregularVerbBookmarkActivity.class);
    IrregularVerbBookmarkActivity activity = bookmarks.get();
    ListView list = activity.findViewById(R.id.results_list);
    TestApp.waitForPage();
    assertEquals(12, rows(list));
    // Row 0 lists the five forms of be, then its meaning with an example.
    assertEquals(Arrays.asList("be", "was/were", "been", "is", "being",
        "to exist; to have a quality or a state. She is tired."), TestApp.texts(list.getChildAt(0)).subList(0, 6));
    list.setSelection(12); // scroll to the end
    TestApp.waitForPage();
    assertEquals(14, rows(list));
    // Back to the top, so child 0 is the row for be in the steps below.
    list.setSelection(0);
    TestApp.waitForPage();

    // popup on "be", which is remembered
    ListView popup = TestApp.popup(list.getChildAt(0).findViewById(R.id.button_menu));
    // Item 0 is the remembered toggle, checked because be is remembered; item 2 offers removal
    // because the row is bookmarked.
    assertTrue(((MenuItem) popup.getAdapter().getItem(0)).isChecked());
    assertEquals("Remove bookmark", ((MenuItem) popup.getAdapter().getItem(2)).getTitle());
    // Tapping item 0 clears isremmembered for id 1, and the reopened popup shows the item
    // unchecked.
    popup.performItemClick(null, 0, 0);
    TestApp.idle();
    assertEquals("0", TestApp.query("SELECT isremmembered FROM Irrverbs WHERE _id = 1"));
    popup = TestApp.popup(list.getChildAt(0).findViewById(R.id.button_menu));
    assertFalse(((MenuItem) popup.getAdapter().getItem(0)).isChecked());
    // Item 3 copies V1, V2, V3 and the meaning, keeping its markup tags.
    popup.performItemClick(null, 3, 0); // copy
    assertEquals("V1: be\nV2: was/were\nV3: been\n\nMeanning: <b>to exist</b>; to have a quality or a state. <i>She is tired.</i>",
        TestApp.clipboardText());
    // Item 1 opens the viewer with the Your Bookmark title, showing be.
    TestApp.popup(list.getChildAt(0).findViewById(R.id.button_menu)).performItemClick(null, 1, 0); // show
    ShowIrregularVerbViewpagerActivity shown =
        TestApp.next(activity, ShowIrregularVerbViewpagerActivity.class).get();
    assertEquals(Arrays.asList("Your Bookmark", "be"),
        TestApp.texts(shown.getWindow().getDecorView()).subList(0, 2));

    // a row opened and still bookmarked stays; one unbookmarked in the viewer goes
    list.performItemClick(null, 1, 0);
    // Pausing the list while the viewer is up and resuming it after the viewer's back button
    // mirrors leaving and returning, which is when the list prunes rows.
    bookmarks.pause();
    ShowIrregularVerbViewpagerActivity viewer =
        TestApp.next(activity, ShowIrregularVerbViewpagerActivity.class).get();
    // The pager opens on the tapped position 1.
    assertEquals(1, ((ViewPager) viewer.findViewById(R.id.irrverbsviewpager)).getCurrentItem());
    viewer.findViewById(R.id.iv_goback).performClick();
    bookmarks.resume();
    // Nothing was unbookmarked, so all 14 rows stay.
    assertEquals(14, rows(list));
    list.performItemClick(null, 1, 0);
    bookmarks.pause();
    viewer = TestApp.next(activity, ShowIrregularVerbViewpagerActivity.class).get();
    ViewPager pager = viewer.findViewById(R.id.irrverbsviewpager);
    // The pager holds several pages as children, so the page showing become is found by its text,
    // whatever its child index.
    for (int i = 0; i < pager.getChildCount(); i++) {
      if (TestApp.texts(pager.getChildAt(i)).contains("become")) {
        pager.getChildAt(i).findViewById(R.id.imgBookmark).performClick();
      }
    }
    assertEquals("0", TestApp.query("SELECT isbookmark FROM Irrverbs WHERE _id = 2"));
    viewer.findViewById(R.id.iv_goback).performClick();
    bookmarks.resume();
    // Resume drops become, leaving 13.
    assertEquals(13, rows(list));

    // a row other than the tapped one, unbookmarked in the viewer, goes too; a tap still opens the row tapped
    list.performItemClick(null, 0, 0);
    bookmarks.pause();
    pager = TestApp.next(activity, ShowIrregularVerbViewpagerActivity.class).get().findViewById(R.id.irrverbsviewpager);
    // Page 2 of the viewer opened from row 0 is bring, not the tapped row.
    pager.setCurrentItem(2, false);
    TestApp.idle();
    TestApp.page(pager).findViewById(R.id.imgBookmark).performClick();
    assertEquals("0", TestApp.query("SELECT isbookmark FROM Irrverbs WHERE _id = 5")); // bring
    bookmarks.resume();
    // Bring goes too; position 2 now holds buy, and the following tap opens buy, so the viewer
    // follows the pruned list.
    assertEquals(12, rows(list));
    assertEquals("buy", ((IrregularVerb) list.getItemAtPosition(2)).getV1());
    list.performItemClick(null, 2, 0);
    pager = TestApp.next(activity, ShowIrregularVerbViewpagerActivity.class).get().findViewById(R.id.irrverbsviewpager);
    assertTrue(TestApp.texts(TestApp.page(pager)).contains("buy"));

    // delete icon, then the popup's bookmark item
    list.getChildAt(0).findViewById(R.id.img_delete).performClick();
    // The delete icon clears the bookmark at once; idling lets the list refresh before the popup
    // of the new first row is used.
    assertEquals("0", TestApp.query("SELECT isbookmark FROM Irrverbs WHERE _id = 1"));
    TestApp.idle();
    // With be gone, row 0 is break, and item 2 of its popup removes the bookmark.
    TestApp.popup(list.getChildAt(0).findViewById(R.id.button_menu)).performItemClick(null, 2, 0); // break
    assertEquals("0", TestApp.query("SELECT isbookmark FROM Irrverbs WHERE _id = 4"));
    // The two removals take the count from 12 to 10.
    assertEquals(10, rows(list));

    activity.findViewById(R.id.deleteButton).performClick();
    // Confirming clear all removes every remaining bookmark and empties the list.
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    TestApp.idle();
    assertEquals("0", TestApp.query("SELECT count(*) FROM Irrverbs WHERE isbookmark = 1"));
    assertEquals(0, rows(list));
  }
}

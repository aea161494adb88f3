/*
 * Robolectric tests of the idiom list screen opened from the main drawer. The first test walks the
 * letter cards and the three-way filter menu, checking the saved display pref, the toast, the
 * empty text and which idiom the viewer shows after a tap. The second types into the toolbar
 * search and opens a suggestion. Each test starts a fresh main activity and reads list keywords
 * and the viewer's idiom through helpers shared with the idiom fragment tests. The expected
 * keywords depend on the idiom rows the test database holds.
 */
package com.bratedex.app.en.engrammars.Activity;

import static app.grammar.IdiomFragmentTest.keywords;
import static app.grammar.IdiomFragmentTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import app.grammar.IdiomFragmentTest;
import com.bratedex.app.en.engrammars.R;
import com.bratedex.app.en.engrammars.TestApp;
import grammar.TensePrefs;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EnglishIdiomActivityTest {

  /** Job 28 on the drawer's Idioms screen: letter cards, the filter menu and its pref, a tap opens the tapped
   * idiom, Up closes. */
  @Test
  public void drawerScreenFiltersStarsAndOpensTheTappedIdiom() {
    EnglishIdiomActivity activity =
        TestApp.openFromDrawer(TestApp.startMain().get(), R.id.nav_idioms, EnglishIdiomActivity.class).get();
    ListView list = activity.findViewById(R.id.phrasal_listview);
    // Before any letter is chosen, all 18 idioms are listed; the gone loading bar shows the load
    // has finished before the filters are exercised.
    assertEquals(18, list.getCount());
    assertEquals(View.GONE, activity.findViewById(R.id.async_progress_bar_loading).getVisibility());
    Menu menu = ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    // The filter starts on both, which the steps below find stored as pref value 2.
    assertTrue(menu.findItem(R.id.menu_both).isChecked());
    TestApp.tapCard(activity.findViewById(R.id.landingpage_letter_menu_list), 8); // H
    assertEquals(Arrays.asList("hit the books", "hit the sack"), keywords(list));

    // Not studied is stored as pref 1 and filters the current letter in place, so the H list
    // shrinks to the idiom not yet remembered.
    menu.performIdentifierAction(R.id.menu_not_remember, 0);
    assertEquals(1, TensePrefs.getPrefInt(activity, "pref_display_type_idiom", -1));
    assertEquals("only show NOT STUDIED ", ShadowToast.getTextOfLatestToast());
    assertEquals(Arrays.asList("hit the sack"), keywords(list));
    // Position 0 of the filtered list is hit the sack, so the viewer must open the filtered row,
    // not row 0 of the full H list.
    list.performItemClick(null, 0, 0);
    assertEquals("hit the sack", shown(TestApp.next(activity, ShowIdiomsViewpagerActivity.class).get()));

    // Remembered is stored as pref 0 and keeps the letter H chosen, leaving only hit the books.
    menu.performIdentifierAction(R.id.menu_remember, 0);
    assertEquals(0, TensePrefs.getPrefInt(activity, "pref_display_type_idiom", -1));
    assertEquals(Arrays.asList("hit the books"), keywords(list));
    TestApp.tapCard(activity.findViewById(R.id.landingpage_letter_menu_list), 7); // G
    // G holds no remembered idiom, so the empty view's text names the active filter.
    assertEquals("No Idioms marked as REMEMBERED", ((TextView) activity.findViewById(R.id.phrasal_listview_empty)).getText().toString());
    menu.performIdentifierAction(R.id.menu_both, 0);
    assertEquals(2, TensePrefs.getPrefInt(activity, "pref_display_type_idiom", -1));
    // Switching back to both, with G still chosen, brings back its one idiom.
    assertEquals(Arrays.asList("get out of hand"), keywords(list));

    shadowOf(activity).clickMenuItem(android.R.id.home);
    assertTrue(activity.isFinishing());
  }

  /** Job 29 on the drawer's Idioms screen: every match highlighted; a suggestion tap opens that idiom. */
  @Test
  public void searchSuggestionOpensTheIdiom() throws Exception {
    ActivityController<EnglishIdiomActivity> controller =
        TestApp.openFromDrawer(TestApp.startMain().get(), R.id.nav_idioms, EnglishIdiomActivity.class);
    SearchView search = TestApp.openSearch(controller,
        ((Toolbar) controller.get().findViewById(androidx.appcompat.R.id.action_bar)).getMenu().findItem(R.id.search));
    AutoCompleteTextView field = TestApp.type(search, "on", 2);
    // The helper brackets every match, so both occurrences of on in the first suggestion must be
    // marked, not only the first.
    assertEquals("[on]ce in a blue mo[on]", IdiomFragmentTest.highlighted(search, 0));
    // The listener is called with null views, so the screen has to pick the idiom from the
    // position alone.
    field.getOnItemClickListener().onItemClick(null, null, 0, 0);
    assertEquals("once in a blue moon", shown(TestApp.next(controller.get(), ShowIdiomsViewpagerActivity.class).get()));
  }
}

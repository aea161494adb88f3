/*
 * Drives the idiom tab on the main screen under Robolectric. Letter cards and the three display
 * filters narrow the list, row stars and popup menus write the idioms table, and taps or
 * suggestions open ShowIdiomsViewpagerActivity on the chosen idiom. The public helpers find the
 * tab's list, read its keywords and read the keyword on the viewer's current page, and tap clicks
 * a row and returns the viewer it started. The filter lives in the pref pref_display_type_idiom,
 * so a test that changes it also changes what later reloads show.
 */
package app.grammar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.Menu;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.bratedex.app.en.engrammars.Activity.MainActivity;
import com.bratedex.app.en.engrammars.Activity.ShowIdiomsViewpagerActivity;
import com.bratedex.app.en.engrammars.R;
import com.bratedex.app.en.engrammars.TestApp;
import grammar.TensePrefs;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the window is shown, so suggestions and popups drop down
public class IdiomFragmentTest {

  /**
   * Tab index 5 is the idiom fragment, and its list is looked up inside that fragment's view.
   */
  public static ListView list(MainActivity main) {
    return TestApp.tab(main, 5, IdiomFragment.class).getView().findViewById(R.id.listView);
  }

  /**
   * Builds each row afresh from the adapter, so it reads every filtered row, not only the ones on
   * screen.
   */
  public static List<String> keywords(ListView list) {
    List<String> words = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      words.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.slangTitle)).getText().toString());
    }
    return words;
  }

  public static String shown(ShowIdiomsViewpagerActivity viewer) {
    return ((TextView) TestApp.page(viewer.findViewById(R.id.pager)).findViewById(R.id.key_words)).getText().toString();
  }

  static ShowIdiomsViewpagerActivity tap(MainActivity main, ListView list, int position) {
    list.performItemClick(null, position, position);
    return TestApp.next(main, ShowIdiomsViewpagerActivity.class).get();
  }

  /** Job 28: idioms with their meanings; a letter card filters (none for z); a tap opens that idiom. */
  @Test
  public void tabListsIdiomsLetterCardsFilterAndATapOpensTheIdiom() {
    MainActivity main = TestApp.startMain().get();
    ListView list = list(main);
    assertEquals(18, list.getCount());
    assertEquals(Arrays.asList("a piece of cake", "something very easy to do"), TestApp.texts(list).subList(0, 2));
    RecyclerView cards = main.findViewById(R.id.cardListView);
    // Card index 0 is * and 1 to 26 are A to Z, so 26 is Z, 2 is B and 3 is C.
    TestApp.tapCard(cards, 26); // Z
    assertEquals(0, list.getCount());
    // With the show-all filter the empty text is No Idioms exist; the other filters name their
    // own.
    assertEquals("No Idioms exist", ((TextView) main.findViewById(R.id.empty)).getText().toString());
    TestApp.tapCard(cards, 2); // B
    assertEquals(Arrays.asList("beat around the bush", "bite the bullet", "break the ice"), keywords(list));

    // Row 1 of the B list is bite the bullet, and the viewer's title names the letter.
    ShowIdiomsViewpagerActivity viewer = tap(main, list, 1);
    assertEquals("bite the bullet", shown(viewer));
    assertEquals("Group letter b", ((TextView) viewer.findViewById(R.id.title_bar_title)).getText().toString());
  }

  /** Each filter stores its pref, reloads the letter shown and names its empty list; the viewer pages the same
   * filtered rows, so it opens on the tapped idiom; the menu is checked from the pref on the next start. */
  @Test
  public void filtersStoreTheirPrefAndTheViewerPagesTheFilteredList() {
    MainActivity main = TestApp.startMain().get();
    ListView list = list(main);
    Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
    // Show all is checked on a first start.
    assertTrue(menu.findItem(R.id.action_showall).isChecked());
    TestApp.tapCard(main.findViewById(R.id.cardListView), 2); // B

    // The pref values are 1 for not remembered, 0 for remembered and 2 for all. Within B, the only
    // not-remembered row is bite the bullet and the remembered rows are the other two, so these
    // two filters split the three B idioms.
    menu.performIdentifierAction(R.id.action_show_not_remembered, 0);
    assertEquals(1, TensePrefs.getPrefInt(main, "pref_display_type_idiom", -1));
    assertEquals("only show NOT STUDIED ", ShadowToast.getTextOfLatestToast());
    assertEquals(Arrays.asList("bite the bullet"), keywords(list));
    ShowIdiomsViewpagerActivity viewer = tap(main, list, 0);
    assertEquals("bite the bullet", shown(viewer));
    // The viewer pages the filtered rows, so it holds one page and row 0 maps to it.
    assertEquals(1, ((ViewPager) viewer.findViewById(R.id.pager)).getAdapter().getCount());

    menu.performIdentifierAction(R.id.action_show_remembered, 0);
    assertEquals(0, TensePrefs.getPrefInt(main, "pref_display_type_idiom", -1));
    assertEquals("only show STUDIED ", ShadowToast.getTextOfLatestToast());
    assertEquals(Arrays.asList("beat around the bush", "break the ice"), keywords(list));
    TestApp.tapCard(main.findViewById(R.id.cardListView), 21); // U
    assertEquals("No Idioms marked as REMEMBERED", ((TextView) main.findViewById(R.id.empty)).getText().toString());
    // Back on *, six idioms are remembered; with the 12 not remembered (below), that makes the 18
    // of show all. Row 3 of those six is cost an arm and a leg.
    TestApp.tapCard(main.findViewById(R.id.cardListView), 0); // *
    viewer = tap(main, list, 3);
    assertEquals("cost an arm and a leg", shown(viewer));
    assertEquals(6, ((ViewPager) viewer.findViewById(R.id.pager)).getAdapter().getCount());

    menu.performIdentifierAction(R.id.action_showall, 0);
    assertEquals(2, TensePrefs.getPrefInt(main, "pref_display_type_idiom", -1));
    assertEquals("Show ALL", ShadowToast.getTextOfLatestToast());
    assertEquals(18, list.getCount());

    // Writing the pref directly and starting again checks that the start reads it: 12 rows show
    // and the matching menu item is checked.
    TensePrefs.putPrefInt(main, "pref_display_type_idiom", 1);
    main = TestApp.startMain().get();
    assertEquals(12, list(main).getCount());
    assertTrue(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_show_not_remembered).isChecked());
  }

  /** Job 28, row actions: star, bookmark and remember write `idioms` and the list reloads (with its filter); copy
   * puts keyword and meaning on the clipboard; details opens the idiom. */
  @Test
  public void rowStarAndMenuActions() {
    MainActivity main = TestApp.startMain().get();
    ListView list = list(main);
    TestApp.tapCard(main.findViewById(R.id.cardListView), 3); // C
    assertEquals(Arrays.asList("call it a day", "cost an arm and a leg", "cut corners"), keywords(list));
    // Row 0 under C is call it a day, _id 6, shown unstarred.
    assertEquals(R.drawable.star_off, TestApp.icon(list.getChildAt(0), R.id.flagIcon));
    list.getChildAt(0).findViewById(R.id.flagIcon).performClick();
    // Idling lets pending work finish before the table is read.
    TestApp.idle();
    assertEquals("1", TestApp.query("SELECT flag FROM idioms WHERE _id = 6"));
    assertEquals(R.drawable.star_on, TestApp.icon(list.getChildAt(0), R.id.flagIcon));

    // Remove bookmark sets flag back to 0, and the reloaded row shows the star off again.
    TestApp.popup(list.getChildAt(0).findViewById(R.id.menuIcon), "Remove bookmark");
    assertEquals("0", TestApp.query("SELECT flag FROM idioms WHERE _id = 6"));
    assertEquals(R.drawable.star_off, TestApp.icon(list.getChildAt(0), R.id.flagIcon));
    TestApp.popup(list.getChildAt(0).findViewById(R.id.menuIcon), "Copy");
    // The copied text is the keyword, a line break, a dash and the meaning as stored, markup
    // included.
    assertEquals("call it a day\n - to <b>stop working</b> for now", TestApp.clipboardText());
    assertEquals("Text Copied", ShadowToast.getTextOfLatestToast());
    TestApp.popup(list.getChildAt(0).findViewById(R.id.menuIcon), "Remembered");
    assertEquals("1", TestApp.query("SELECT isremember FROM idioms WHERE _id = 6"));

    // With the remembered filter set directly in the pref, un-remembering _id 6 makes the reload
    // drop it. That leaves cost an arm and a leg as C's only remembered idiom, now at row 0.
    TensePrefs.putPrefInt(main, "pref_display_type_idiom", 0);
    TestApp.popup(list.getChildAt(0).findViewById(R.id.menuIcon), "Remembered");
    assertEquals("0", TestApp.query("SELECT isremember FROM idioms WHERE _id = 6"));
    assertEquals(Arrays.asList("cost an arm and a leg"), keywords(list));
    TestApp.popup(list.getChildAt(0).findViewById(R.id.menuIcon), "Show details");
    assertEquals("cost an arm and a leg", shown(TestApp.next(main, ShowIdiomsViewpagerActivity.class).get()));
  }

  /** Suggestion {@code i}'s keyword, each highlighted part in brackets. */
  public static String highlighted(SearchView search, int i) {
    TextView view = search.getSuggestionsAdapter().getView(i, null, new FrameLayout(search.getContext())).findViewById(R.id.keyword);
    StringBuilder text = new StringBuilder(view.getText());
    Spanned spanned = (Spanned) view.getText();
    BackgroundColorSpan[] spans = spanned.getSpans(0, text.length(), BackgroundColorSpan.class);
    // Spans are walked from the last index down, and each span's end bracket goes in before its
    // start bracket, so a span's start offset is not shifted by its own end bracket.
    for (int s = spans.length - 1; s >= 0; s--) {
      // Only spans in #0288D1 count as highlights; other background spans are skipped.
      if (spans[s].getBackgroundColor() != Color.parseColor("#0288D1")) continue;
      text.insert(spanned.getSpanEnd(spans[s]), ']').insert(spanned.getSpanStart(spans[s]), '[');
    }
    return text.toString();
  }

  /** Job 29: suggestions with the typed text highlighted; a tap opens that idiom; no match suggests nothing. */
  @Test
  public void searchSuggestsHighlightedIdiomsAndATapOpensOne() throws Exception {
    ActivityController<MainActivity> controller = TestApp.startMain();
    list(controller.get());
    SearchView search = TestApp.openSearch(controller,
        ((Toolbar) controller.get().findViewById(R.id.toolbar)).getMenu().findItem(R.id.search));

    // Typing Hit yields lower-case [hit]: matching ignores case, and the brackets mark the idiom's
    // own text.
    AutoCompleteTextView field = TestApp.type(search, "Hit", 2);
    assertTrue(field.isPopupShowing());
    assertEquals("[hit] the books", highlighted(search, 0));
    assertEquals("[hit] the sack", highlighted(search, 1));
    field.getOnItemClickListener().onItemClick(null, null, 1, 1);
    ShowIdiomsViewpagerActivity viewer = TestApp.next(controller.get(), ShowIdiomsViewpagerActivity.class).get();
    assertEquals("hit the sack", shown(viewer));
    // Opened from search, the viewer titles itself Search result instead of a letter.
    assertEquals("Search result", ((TextView) viewer.findViewById(R.id.title_bar_title)).getText().toString());

    // No idiom contains xyz, so the popup stays closed.
    TestApp.type(search, "xyz", 0);
    assertFalse(field.isPopupShowing());
  }
}

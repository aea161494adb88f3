package app.grammar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the window is shown, so suggestions and popups drop down
public class IdiomFragmentTest {

  public static ListView list(MainActivity main) {
    return TestApp.tab(main, 5, IdiomFragment.class).getView().findViewById(R.id.listView);
  }

  public static List<String> keywords(ListView list) {
    List<String> words = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      words.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.slangTitle)).getText().toString());
    }
    return words;
  }

  /** Taps the card {@code letter} ("*", A to Z) of the strip. */
  public static void card(RecyclerView cards, String letter) {
    int position = letter.equals("*") ? 0 : letter.charAt(0) - 'A' + 1;
    cards.scrollToPosition(position);
    TestApp.idle();
    cards.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cardView).performClick();
    TestApp.idle();
  }

  /** Taps {@code button}, then the item titled {@code title} of the popup menu it shows. */
  public static void popup(View button, String title) {
    button.performClick();
    TestApp.idle();
    ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    for (int i = 0; i < items.getAdapter().getCount(); i++) {
      if (((MenuItem) items.getAdapter().getItem(i)).getTitle().toString().equals(title)) items.performItemClick(null, i, i);
    }
    TestApp.idle();
  }

  public static String clip() {
    ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
  }

  /** The page the idiom viewer shows. */
  public static View page(ShowIdiomsViewpagerActivity viewer) {
    ViewPager pager = viewer.findViewById(R.id.pager);
    for (int i = 0; i < pager.getChildCount(); i++) {
      if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
    }
    throw new AssertionError("no page shown");
  }

  public static String shown(ShowIdiomsViewpagerActivity viewer) {
    return ((TextView) page(viewer).findViewById(R.id.key_words)).getText().toString();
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
    card(cards, "Z");
    assertEquals(0, list.getCount());
    assertEquals("No Idioms exist", ((TextView) main.findViewById(R.id.empty)).getText().toString());
    card(cards, "B");
    assertEquals(Arrays.asList("beat around the bush", "bite the bullet", "break the ice"), keywords(list));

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
    assertTrue(menu.findItem(R.id.action_showall).isChecked());
    card(main.findViewById(R.id.cardListView), "B");

    menu.performIdentifierAction(R.id.action_show_not_remembered, 0);
    assertEquals(1, TensePrefs.getPrefInt(main, "pref_display_type_idiom", -1));
    assertEquals("only show NOT STUDIED ", ShadowToast.getTextOfLatestToast());
    assertEquals(Arrays.asList("bite the bullet"), keywords(list));
    ShowIdiomsViewpagerActivity viewer = tap(main, list, 0);
    assertEquals("bite the bullet", shown(viewer));
    assertEquals(1, ((ViewPager) viewer.findViewById(R.id.pager)).getAdapter().getCount());

    menu.performIdentifierAction(R.id.action_show_remembered, 0);
    assertEquals(0, TensePrefs.getPrefInt(main, "pref_display_type_idiom", -1));
    assertEquals("only show STUDIED ", ShadowToast.getTextOfLatestToast());
    assertEquals(Arrays.asList("beat around the bush", "break the ice"), keywords(list));
    card(main.findViewById(R.id.cardListView), "U");
    assertEquals("No Idioms marked as REMEMBERED", ((TextView) main.findViewById(R.id.empty)).getText().toString());
    card(main.findViewById(R.id.cardListView), "*");
    viewer = tap(main, list, 3);
    assertEquals("cost an arm and a leg", shown(viewer));
    assertEquals(6, ((ViewPager) viewer.findViewById(R.id.pager)).getAdapter().getCount());

    menu.performIdentifierAction(R.id.action_showall, 0);
    assertEquals(2, TensePrefs.getPrefInt(main, "pref_display_type_idiom", -1));
    assertEquals("Show ALL", ShadowToast.getTextOfLatestToast());
    assertEquals(18, list.getCount());

    TensePrefs.putPrefInt(main, "pref_display_type_idiom", 1);
    main = TestApp.startMain().get();
    assertEquals(12, list(main).getCount());
    assertTrue(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_show_not_remembered).isChecked());
  }

  private static int star(ListView list) {
    return shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.flagIcon)).getDrawable()).getCreatedFromResId();
  }

  /** Job 28, row actions: star, bookmark and remember write `idioms` and the list reloads (with its filter); copy
   * puts keyword and meaning on the clipboard; details opens the idiom. */
  @Test
  public void rowStarAndMenuActions() {
    MainActivity main = TestApp.startMain().get();
    ListView list = list(main);
    card(main.findViewById(R.id.cardListView), "C");
    assertEquals(Arrays.asList("call it a day", "cost an arm and a leg", "cut corners"), keywords(list));
    assertEquals(R.drawable.star_off, star(list));
    list.getChildAt(0).findViewById(R.id.flagIcon).performClick();
    TestApp.idle();
    assertEquals("1", TestApp.query("SELECT flag FROM idioms WHERE _id = 6"));
    assertEquals(R.drawable.star_on, star(list));

    popup(list.getChildAt(0).findViewById(R.id.menuIcon), "Remove bookmark");
    assertEquals("0", TestApp.query("SELECT flag FROM idioms WHERE _id = 6"));
    assertEquals(R.drawable.star_off, star(list));
    popup(list.getChildAt(0).findViewById(R.id.menuIcon), "Copy");
    assertEquals("call it a day\n - to <b>stop working</b> for now", clip());
    assertEquals("Text Copied", ShadowToast.getTextOfLatestToast());
    popup(list.getChildAt(0).findViewById(R.id.menuIcon), "Remembered");
    assertEquals("1", TestApp.query("SELECT isremember FROM idioms WHERE _id = 6"));

    TensePrefs.putPrefInt(main, "pref_display_type_idiom", 0);
    popup(list.getChildAt(0).findViewById(R.id.menuIcon), "Remembered");
    assertEquals("0", TestApp.query("SELECT isremember FROM idioms WHERE _id = 6"));
    assertEquals(Arrays.asList("cost an arm and a leg"), keywords(list));
    popup(list.getChildAt(0).findViewById(R.id.menuIcon), "Show details");
    assertEquals("cost an arm and a leg", shown(TestApp.next(main, ShowIdiomsViewpagerActivity.class).get()));
  }

  /** Types into the search field and waits for the suggestions filter. */
  public static AutoCompleteTextView type(SearchView search, String text, int expected) throws Exception {
    search.setQuery(text, false);
    AutoCompleteTextView field = search.findViewById(androidx.appcompat.R.id.search_src_text);
    for (int i = 0; i < 200 && field.getAdapter().getCount() != expected; i++) {
      Thread.sleep(20);
      TestApp.idle();
    }
    TestApp.idle();
    return field;
  }

  /** Suggestion {@code i}'s keyword, each highlighted part in brackets. */
  public static String highlighted(SearchView search, int i) {
    TextView view = search.getSuggestionsAdapter().getView(i, null, new FrameLayout(search.getContext())).findViewById(R.id.keyword);
    StringBuilder text = new StringBuilder(view.getText());
    Spanned spanned = (Spanned) view.getText();
    BackgroundColorSpan[] spans = spanned.getSpans(0, text.length(), BackgroundColorSpan.class);
    for (int s = spans.length - 1; s >= 0; s--) {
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
    Toolbar toolbar = controller.get().findViewById(R.id.toolbar);
    toolbar.getMenu().findItem(R.id.search).expandActionView();
    controller.windowFocusChanged(true);
    TestApp.idle();
    SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();

    AutoCompleteTextView field = type(search, "Hit", 2);
    assertTrue(field.isPopupShowing());
    assertEquals("[hit] the books", highlighted(search, 0));
    assertEquals("[hit] the sack", highlighted(search, 1));
    field.getOnItemClickListener().onItemClick(null, null, 1, 1);
    ShowIdiomsViewpagerActivity viewer = TestApp.next(controller.get(), ShowIdiomsViewpagerActivity.class).get();
    assertEquals("hit the sack", shown(viewer));
    assertEquals("Search result", ((TextView) viewer.findViewById(R.id.title_bar_title)).getText().toString());

    type(search, "xyz", 0);
    assertFalse(field.isPopupShowing());
  }
}

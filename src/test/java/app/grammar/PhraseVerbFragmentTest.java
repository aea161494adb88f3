/*
 * Covers the phrasal-verb tab of the main screen with the app's seeded data. The tests check how
 * rows are filled before the tab resumes, how letter cards filter them, and how the studied,
 * not-studied and all filters store a preference. They also check the row actions that write the
 * phrasalverbs table and the search suggestions. Most tests end by tapping a row or a suggestion
 * and checking where the opened viewer's pager starts and how many pages it holds. The helpers
 * rows, currentPhrase and tapRow read the list and the pager and isolate the activity that each
 * tap starts.
 */
package app.grammar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.bratedex.app.en.engrammars.Activity.MainActivity;
import com.bratedex.app.en.engrammars.Activity.ShowPhraseVerbViewpagerActivity;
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
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the window is shown (visible), so popups and suggestions drop down
public class PhraseVerbFragmentTest {

  /** The phrasal verb of each row, as the adapter binds it (a footer left out). */
  public static List<String> rows(ListView list) {
    List<String> rows = new ArrayList<>();
    // A ListView's adapter count includes its footers, so they are subtracted to leave only data
    // rows.
    for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
      // Binding a fresh row for each position reads rows that are not on screen as well as visible
      // ones.
      rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txt_item_meaning_1))
          .getText().toString());
    }
    return rows;
  }

  /** The phrasal verb on the page the pager shows. */
  public static String currentPhrase(ViewPager pager) {
    // The first text on the current page is its phrasal verb.
    return TestApp.texts(TestApp.page(pager)).get(0);
  }

  private static ListView list(PhraseVerbFragment fragment) {
    return fragment.getView().findViewById(R.id.listview);
  }

  private static ShowPhraseVerbViewpagerActivity tapRow(MainActivity main, ListView list, int position) {
    while (shadowOf(main).getNextStartedActivity() != null) ;
    list.performItemClick(null, position, position);
    return TestApp.next(main, ShowPhraseVerbViewpagerActivity.class).get();
  }

  /** Job 32: rows (filled before the tab first resumes), letter cards, a letter with nothing, a tap opens that one. */
  @Test
  public void tabListsPhrasalVerbsByLetterAndOpensTheTappedOne() {
    MainActivity main = TestApp.startMain().get();
    ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(5); // the next tab is made, not resumed
    TestApp.idle();
    // The assertion runs only if the tab's fragment is already attached, and its first row must
    // already be bound before the tab resumes.
    for (Fragment f : main.getSupportFragmentManager().getFragments()) {
      if (f instanceof PhraseVerbFragment) assertEquals("break down", rows(list((PhraseVerbFragment) f)).get(0));
    }

    PhraseVerbFragment fragment = TestApp.tab(main, 6, PhraseVerbFragment.class);
    ListView list = list(fragment);
    RecyclerView strip = fragment.getView().findViewById(R.id.my_recycler_view);
    // The seeded table holds 18 phrasal verbs; the first row shows the verb, then its meaning.
    assertEquals(18, list.getCount());
    assertEquals(Arrays.asList("break down", "to stop working (a machine or a car)"), TestApp.texts(list).subList(0, 2));

    // Card positions follow the alphabet from 1, so 17 is Q and 3 is C.
    TestApp.tapCard(strip, 17); // Q: nothing starts with it
    assertEquals(0, list.getCount());
    TextView empty = fragment.getView().findViewById(R.id.empty_list_item);
    assertEquals(View.VISIBLE, empty.getVisibility());
    assertEquals("No Phrasal Verbs exist", empty.getText().toString());

    TestApp.tapCard(strip, 3); // C
    assertEquals(Arrays.asList("call off", "carry on", "come across"), rows(list));
    // Position 1 among the C rows is carry on; the viewer pages only the three C rows and starts
    // on the tapped one.
    ShowPhraseVerbViewpagerActivity viewer = tapRow(main, list, 1);
    assertEquals("Group letter c", ((TextView) viewer.findViewById(R.id.header)).getText().toString());
    ViewPager pager = viewer.findViewById(R.id.viewpager);
    assertEquals(3, pager.getAdapter().getCount());
    assertEquals("carry on", currentPhrase(pager));
  }

  /** The three filters: each stores its pref, reloads and says so; the viewer pages that filtered list; the pref is kept. */
  @Test
  public void menuFiltersKeepTheChoiceAndTheViewerOpensOnTheTappedRow() {
    MainActivity main = TestApp.startMain().get();
    ListView list = list(TestApp.tab(main, 6, PhraseVerbFragment.class));
    Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
    // Show-all is the checked filter when no preference has been chosen.
    assertTrue(menu.findItem(R.id.show_all_phrasal).isChecked());

    // Each filter stores its code (0 studied, 1 not studied, 2 all), reloads the list and shows a
    // toast.
    menu.performIdentifierAction(R.id.remember_phrasal, 0);
    assertEquals(0, TensePrefs.getPrefInt(main, "pref_display_type_phrasal_Verb", -1));
    assertEquals("only show STUDIED ", ShadowToast.getTextOfLatestToast());
    assertEquals(Arrays.asList("break down", "call off", "figure out", "give up", "put off", "take off"), rows(list));

    menu.performIdentifierAction(R.id.not_remember_phrasal, 0);
    assertEquals(1, TensePrefs.getPrefInt(main, "pref_display_type_phrasal_Verb", -1));
    assertEquals("only show NOT STUDIED ", ShadowToast.getTextOfLatestToast());
    // 18 rows minus the 6 studied ones leaves 12.
    assertEquals(12, list.getCount());
    // The viewer receives the filtered list, so position 2 maps to come across within 12 pages
    // instead of the full 18.
    ViewPager pager = tapRow(main, list, 2).findViewById(R.id.viewpager);
    assertEquals(12, pager.getAdapter().getCount());
    assertEquals("come across", currentPhrase(pager));

    menu.performIdentifierAction(R.id.show_all_phrasal, 0);
    assertEquals(2, TensePrefs.getPrefInt(main, "pref_display_type_phrasal_Verb", -1));
    assertEquals("Show ALL", ShadowToast.getTextOfLatestToast());
    assertEquals(18, list.getCount());

    menu.performIdentifierAction(R.id.remember_phrasal, 0);
    // A new main activity reads the stored filter, so the tab shows the 6 studied rows and checks
    // that menu item.
    main = TestApp.startMain().get();
    assertEquals(6, list(TestApp.tab(main, 6, PhraseVerbFragment.class)).getCount());
    assertTrue(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.remember_phrasal).isChecked());
  }

  /** Row actions: the delete icon toggles the bookmark; the popup remembers, bookmarks, copies and opens details. */
  @Test
  public void rowActionsWriteTheDatabaseAndTheListFollows() {
    MainActivity main = TestApp.startMain().get();
    PhraseVerbFragment fragment = TestApp.tab(main, 6, PhraseVerbFragment.class);
    ListView list = list(fragment);
    // Under C, row 0 is call off (_id 3) and row 2 is come across (_id 5), which the queries below
    // use.
    TestApp.tapCard(fragment.getView().findViewById(R.id.my_recycler_view), 3); // C: call off, carry on, come across

    // The delete icon toggles the bookmark flag from 1 to 0, and after the reload the icon turns
    // grey.
    list.getChildAt(0).findViewById(R.id.img_delete).performClick();
    TestApp.idle();
    assertEquals("0", TestApp.query("SELECT flag FROM phrasalverbs WHERE _id = 3"));
    assertEquals(R.drawable.delete_icon_grey_36, TestApp.icon(list.getChildAt(0), R.id.img_delete));

    // The popup's Bookmark item sets the flag back to 1.
    TestApp.popup(list.getChildAt(0).findViewById(R.id.button_menu), "Bookmark");
    assertEquals("1", TestApp.query("SELECT flag FROM phrasalverbs WHERE _id = 3"));
    // Marking come across as remembered is what lets it pass the studied filter later.
    TestApp.popup(list.getChildAt(2).findViewById(R.id.button_menu), "Remembered");
    assertEquals("1", TestApp.query("SELECT isremember FROM phrasalverbs WHERE _id = 5"));
    TestApp.popup(list.getChildAt(2).findViewById(R.id.button_menu), "Copy");
    // The copied text is the verb, a newline, " - " and the meaning.
    assertEquals("come across\n - to find something by chance", TestApp.clipboardText());
    assertEquals("Text Copied", ShadowToast.getTextOfLatestToast());

    // with the remembered filter, details open on that row of the filtered pager
    ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.remember_phrasal, 0);
    // call off was studied already, and come across is studied after the popup action above, so
    // both pass the filter.
    assertEquals(Arrays.asList("call off", "come across"), rows(list));
    while (shadowOf(main).getNextStartedActivity() != null) ;
    // Details for row 1 open a two-page pager of the filtered rows, starting on come across.
    TestApp.popup(list.getChildAt(1).findViewById(R.id.button_menu), "Show details");
    ViewPager pager = TestApp.next(main, ShowPhraseVerbViewpagerActivity.class).get().findViewById(R.id.viewpager);
    assertEquals(2, pager.getAdapter().getCount());
    assertEquals("come across", currentPhrase(pager));
  }

  /** Job 33: suggestions while typing, none for no match; a tap opens that phrasal verb. */
  @Test
  public void searchSuggestsPhrasalVerbsAndATapOpensThatOne() throws Exception {
    // The activity controller is kept because TestApp.openSearch is given the controller along
    // with the menu item.
    ActivityController<MainActivity> controller = TestApp.startMain();
    TestApp.tab(controller.get(), 6, PhraseVerbFragment.class);
    SearchView search = TestApp.openSearch(controller,
        ((Toolbar) controller.get().findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search));

    assertEquals(0, TestApp.type(search, "xyz", 0).getAdapter().getCount());
    AutoCompleteTextView field = TestApp.type(search, "look", 2);
    assertTrue(field.isPopupShowing());
    // A FrameLayout parent is passed so the suggestion row can be inflated against a real parent.
    View second = search.getSuggestionsAdapter().getView(1, null, new FrameLayout(search.getContext()));
    assertEquals(Arrays.asList("look up", "to search for information"), TestApp.texts(second));

    while (shadowOf(controller.get()).getNextStartedActivity() != null) ;
    // Tapping the second suggestion opens a pager holding only that match.
    field.getOnItemClickListener().onItemClick(null, null, 1, 1);
    ViewPager pager = TestApp.next(controller.get(), ShowPhraseVerbViewpagerActivity.class).get().findViewById(R.id.viewpager);
    assertEquals(1, pager.getAdapter().getCount());
    assertEquals("look up", currentPhrase(pager));
  }
}

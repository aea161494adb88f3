/*
 * Uses Robolectric to drive the irregular-verb tab of the main screen against the app's seeded
 * data. One test checks that the tab lists every verb and that letter cards filter them. Another
 * checks that the menu filters for studied, not studied and all are stored and combine with the
 * chosen letter. A third checks that search suggestions highlight the typed text and that tapping
 * one opens the viewer on that verb. Each test starts from a fresh main activity through openTab.
 */
package app.grammar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.Menu;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.widget.SearchView;
import com.bratedex.app.en.engrammars.Activity.MainActivity;
import com.bratedex.app.en.engrammars.Activity.ShowIrregularVerbViewpagerActivity;
import com.bratedex.app.en.engrammars.R;
import com.bratedex.app.en.engrammars.TestApp;
import grammar.TensePrefs;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IrregularVerbFragmentTest {

  /**
   * Starts a new main activity and switches to tab index 4, which TestApp.tab is told should hold
   * an IrregularVerbFragment; each test calls this first, so none sees another test's screen.
   */
  private static MainActivity openTab() {
    MainActivity main = TestApp.startMain().get();
    TestApp.tab(main, 4, IrregularVerbFragment.class);
    return main;
  }

  /** The V1 of each row the list shows. */
  static List<String> verbs(ListView list) {
    // Reads the bound cursor rather than the row views, so rows outside the visible window are
    // counted too.
    List<String> v1 = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      // Column 1 of each cursor row is the V1 form; the adapter's item at position i is the cursor
      // moved to that row.
      v1.add(((Cursor) list.getAdapter().getItem(i)).getString(1));
    }
    return v1;
  }

  @Test
  public void tabShowsEveryVerbWithItsFormsAndALetterCardFiltersIt() {
    MainActivity main = openTab();
    ListView list = main.findViewById(R.id.verblist);

    // The seeded table holds 18 verbs, and the first child view is bound with V1, V2, V3,
    // third-person, gerund and meaning in that order.
    assertEquals(18, list.getAdapter().getCount());
    assertEquals(Arrays.asList("be", "was/were", "been", "is", "being",
        "to exist; to have a quality or a state. She is tired."), TestApp.texts(list.getChildAt(0)));

    // Card positions follow the alphabet from 1, so 2 selects B and 1 selects A.
    TestApp.tapCard(main.findViewById(R.id.category_list), 2); // B
    assertEquals(Arrays.asList("be", "become", "begin", "break", "bring", "buy"), verbs(list));

    TestApp.tapCard(main.findViewById(R.id.category_list), 1); // A: no verb
    assertEquals(0, list.getAdapter().getCount());
    // An empty filter result shows the list's empty view instead of rows.
    assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
    assertEquals("No verbs", ((TextView) list.getEmptyView()).getText().toString());
  }

  @Test
  public void eachFilterIsStoredAndShowsItsVerbsOfTheLetter() {
    MainActivity main = openTab();
    ListView list = main.findViewById(R.id.verblist);
    TestApp.tapCard(main.findViewById(R.id.category_list), 2); // B
    Menu menu = TestApp.menu(main);

    menu.performIdentifierAction(R.id.show_studied, 0);
    // The default of 2 passed here is only returned if the key is missing, so the asserted 0 can
    // only come from the menu action.
    assertEquals(0, TensePrefs.getPrefInt(main, "pref_display_type_irregular_Verb", 2));
    assertTrue(menu.findItem(R.id.show_studied).isChecked());
    // Of the six B verbs, only be and become are marked studied, so the two filters split B into
    // two and four rows.
    assertEquals(Arrays.asList("be", "become"), verbs(list));

    menu.performIdentifierAction(R.id.show_not_studied, 0);
    assertEquals(1, TensePrefs.getPrefInt(main, "pref_display_type_irregular_Verb", 2));
    assertEquals(Arrays.asList("begin", "break", "bring", "buy"), verbs(list));

    menu.performIdentifierAction(R.id.show_all, 0);
    assertEquals(2, TensePrefs.getPrefInt(main, "pref_display_type_irregular_Verb", 2));
    // Back to all, B shows its six verbs again.
    assertEquals(6, list.getAdapter().getCount());

    menu.performIdentifierAction(R.id.show_studied, 0);
    // The studied filter stays on when the letter changes: E's only verb, eat, is not studied, so
    // the list is empty.
    TestApp.tapCard(main.findViewById(R.id.category_list), 5); // E: eat is not studied
    assertEquals(0, list.getAdapter().getCount());
    // The empty text depends on the active filter; the escaped quotes and leading space are part
    // of the expected string.
    assertEquals("No verbs marks as \" STUDIED\"", ((TextView) list.getEmptyView()).getText().toString());
  }

  @Test
  public void searchHighlightsTheTypedTextAndATapOpensThatVerb() throws Exception {
    MainActivity main = openTab();
    SearchView search = (SearchView) TestApp.menu(main).findItem(R.id.search_review).getActionView();

    // TestApp.type returns the search field, whose adapter holds the suggestions; "zz" matches no
    // verb.
    assertEquals(0, TestApp.type(search, "zz", 0).getAdapter().getCount());

    AutoCompleteTextView field = TestApp.type(search, "br", 2);
    // "br" matches break and bring, in that order.
    assertEquals(2, field.getAdapter().getCount());
    TextView row = search.getSuggestionsAdapter().getView(0, null, search).findViewById(R.id.keyword);
    Spanned text = (Spanned) row.getText();
    assertEquals("break - broke - broken", text.toString());
    List<Integer> marked = new ArrayList<>();
    for (BackgroundColorSpan span : text.getSpans(0, text.length(), BackgroundColorSpan.class)) {
      // Only spans with a non-zero background colour count as highlights.
      if (span.getBackgroundColor() != 0) marked.add(text.getSpanStart(span));
    }
    // Every occurrence of "br" is highlighted, not just the first: in "break - broke - broken" it
    // starts at 0, at 8 (5 letters plus " - ") and at 16 (8 + 5 + 3).
    assertEquals(Arrays.asList(0, 8, 16), marked);

    // Position 1 is the second suggestion, bring, so the viewer must open on bring and not on
    // break.
    field.getOnItemClickListener().onItemClick(null, null, 1, 0);
    ShowIrregularVerbViewpagerActivity viewer =
        TestApp.next(main, ShowIrregularVerbViewpagerActivity.class).get();
    // The viewer's first texts are its "Search result" header followed by V1, V2 and V3 of the
    // tapped verb.
    assertEquals(Arrays.asList("Search result", "bring", "brought", "brought"),
        TestApp.texts(viewer.getWindow().getDecorView()).subList(0, 4));
  }
}

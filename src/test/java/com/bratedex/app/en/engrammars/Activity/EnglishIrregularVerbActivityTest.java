/*
 * Robolectric tests of the irregular verb list screen. One test opens it from the drawer, narrows
 * it by letter card and by the not-studied filter, and reads the saved pref and the cursor rows.
 * The other starts it with a plain intent, searches, and checks the viewer opened from a
 * suggestion.
 */
package com.bratedex.app.en.engrammars.Activity;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.view.Menu;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import androidx.appcompat.widget.SearchView;
import com.bratedex.app.en.engrammars.R;
import com.bratedex.app.en.engrammars.TestApp;
import grammar.TensePrefs;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnglishIrregularVerbActivityTest {

  @Test
  public void drawerItemListsTheVerbsByLetterAndFilter() {
    MainActivity main = TestApp.startMain().get();
    EnglishIrregularVerbActivity activity =
        TestApp.openFromDrawer(main, R.id.nav_irregular_verb, EnglishIrregularVerbActivity.class).get();
    ListView list = activity.findViewById(R.id.listView3);
    // All 18 verbs are listed before a letter is chosen.
    assertEquals(18, list.getAdapter().getCount());

    TestApp.tapCard(activity.findViewById(R.id.recycler_view2), 3); // C
    // A row shows the base, past, participle, third-person and -ing forms, then the meaning with
    // an example sentence.
    assertEquals(Arrays.asList("catch", "caught", "caught", "catches", "catching",
        "to take hold of something moving. She caught the ball."), TestApp.texts(list.getChildAt(0)));
    assertEquals(3, list.getAdapter().getCount());

    TestApp.menu(activity).performIdentifierAction(R.id.action_n1, 0); // not studied
    // The read's default of 2 differs from the expected 1, so this proves the filter item wrote
    // the pref.
    assertEquals(1, TensePrefs.getPrefInt(activity, "pref_display_type_irregular_Verb", 2));
    assertEquals(2, list.getAdapter().getCount());
    // Column 1 of the cursor holds the base form; the filter keeps letter C and drops catch,
    // leaving two rows.
    assertEquals("choose", ((Cursor) list.getAdapter().getItem(0)).getString(1));
    assertEquals("come", ((Cursor) list.getAdapter().getItem(1)).getString(1));
  }

  @Test
  public void aSuggestionTapOpensThatVerbInTheVerbViewer() throws Exception {
    MainActivity main = TestApp.startMain().get();
    main.startActivity(new android.content.Intent(main, EnglishIrregularVerbActivity.class));
    EnglishIrregularVerbActivity activity = TestApp.next(main, EnglishIrregularVerbActivity.class).get();
    Menu menu = TestApp.menu(activity);
    menu.findItem(R.id.search).expandActionView();
    SearchView search = (SearchView) menu.findItem(R.id.search).getActionView();

    // Gone is a participle, not a base form, yet it yields one suggestion, so the search also
    // matches the other forms.
    AutoCompleteTextView field = TestApp.type(search, "gone", 1);
    assertEquals(1, field.getAdapter().getCount());
    field.getOnItemClickListener().onItemClick(null, null, 0, 0);

    ShowIrregularVerbViewpagerActivity viewer =
        TestApp.next(activity, ShowIrregularVerbViewpagerActivity.class).get();
    // The viewer's first texts are its search-result title and the three forms of go, so the
    // suggestion resolved to the row for go.
    assertEquals(Arrays.asList("Search result", "go", "went", "gone"),
        TestApp.texts(viewer.getWindow().getDecorView()).subList(0, 4));
  }
}

/*
 * A Robolectric test of the phrasal verb list opened from the drawer. It covers the group cards,
 * the studied filter menu with its saved pref and empty text, and how a tap on a filtered row or
 * on a search suggestion sets the phrase the viewer pager lands on. List rows and the pager's
 * current phrase are read through helpers shared with the phrasal verb fragment tests. Each step
 * starts from the group and filter the previous step left.
 */
package com.bratedex.app.en.engrammars.Activity;

import static app.grammar.PhraseVerbFragmentTest.currentPhrase;
import static app.grammar.PhraseVerbFragmentTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.bratedex.app.en.engrammars.R;
import com.bratedex.app.en.engrammars.TestApp;
import grammar.TensePrefs;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the window is shown (visible), so the suggestions drop down
public class EnglishPhrasalVerbActivityTest {

  /** Jobs 32-33 from the drawer: group cards, the filter menu and its pref, a tap opens that row of the filtered list, a suggestion that one. */
  @Test
  public void drawerListFiltersByGroupAndPrefAndOpensTheTappedRowOrSuggestion() throws Exception {
    MainActivity main = TestApp.startMain().get();
    ActivityController<EnglishPhrasalVerbActivity> controller =
        TestApp.openFromDrawer(main, R.id.nav_phrasal_verb_collection, EnglishPhrasalVerbActivity.class);
    EnglishPhrasalVerbActivity activity = controller.get();
    ListView list = activity.findViewById(R.id.listview);
    RecyclerView groups = activity.findViewById(R.id.groupview);
    // With the * group chosen, all 18 rows show.
    assertEquals(18, list.getCount());
    TestApp.tapCard(groups, 12); // L
    assertEquals(Arrays.asList("look after", "look up"), rows(list));
    // Index 26 is Z, where no phrasal verb starts, so the list empties instead of keeping the last
    // group's rows.
    TestApp.tapCard(groups, 26); // Z: nothing
    assertEquals(0, list.getCount());
    // Back to *, so the filter steps below apply to every row.
    TestApp.tapCard(groups, 0); // *

    Menu menu = ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    assertTrue(menu.findItem(R.id.action_show_all).isChecked());
    menu.performIdentifierAction(R.id.action_only_studied, 0);
    // Only studied is stored as 0, only not studied as 1, and show all as 2.
    assertEquals(0, TensePrefs.getPrefInt(activity, "pref_display_type_phrasal_Verb", -1));
    assertEquals(Arrays.asList("break down", "call off", "figure out", "give up", "put off", "take off"), rows(list));
    menu.performIdentifierAction(R.id.action_only_not_studied, 0);
    assertEquals(1, TensePrefs.getPrefInt(activity, "pref_display_type_phrasal_Verb", -1));
    // The empty text is set for the not-studied filter even while the list holds rows; 6 studied
    // plus 12 not studied make up the 18.
    assertEquals("No Phrasal Verbs marked as NOT REMEMBERED",
        ((TextView) activity.findViewById(R.id.empty)).getText().toString());
    assertEquals(12, list.getCount());

    // Position 3 of the 12 not-studied rows is get along; the pager receives the same 12 rows and
    // opens on the tapped position.
    list.performItemClick(null, 3, 3);
    ViewPager pager = TestApp.next(activity, ShowPhraseVerbViewpagerActivity.class).get().findViewById(R.id.viewpager);
    assertEquals(12, pager.getAdapter().getCount());
    assertEquals("get along", currentPhrase(pager));

    menu.performIdentifierAction(R.id.action_show_all, 0);
    assertEquals(2, TensePrefs.getPrefInt(activity, "pref_display_type_phrasal_Verb", -1));
    assertEquals(18, list.getCount());

    // Typing g opens the suggestion popup, which the native graphics mode lets drop down.
    AutoCompleteTextView field = TestApp.type(TestApp.openSearch(controller, menu.findItem(R.id.action_search)), "g", 2);
    assertTrue(field.isPopupShowing());
    // Suggestion 1 for g is give up, and the viewer opens on it under the show-all filter.
    field.getOnItemClickListener().onItemClick(null, null, 1, 1);
    pager = TestApp.next(activity, ShowPhraseVerbViewpagerActivity.class).get().findViewById(R.id.viewpager);
    assertEquals("give up", currentPhrase(pager));
  }
}

/*
 * Drives the grammar topic list and its search on the main screen under Robolectric. The list
 * shows groups and topics with bookmark icons, and a tap on a row whose isvalid is 1 opens
 * ShowGrammarViewpagerActivity on that row. The toolbar search suggests matching topics but never
 * a group. Each test starts a fresh MainActivity through TestApp and reads the next activity it
 * started.
 */
package app.grammar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;
import com.bratedex.app.en.engrammars.Activity.MainActivity;
import com.bratedex.app.en.engrammars.Activity.ShowGrammarViewpagerActivity;
import com.bratedex.app.en.engrammars.R;
import com.bratedex.app.en.engrammars.TestApp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the window is shown (visible), so the suggestions drop down
public class GrammarFragmentTest {

  /**
   * Builds the view for row position afresh and returns the resource id its bookmark icon's
   * background was made from. Row 0 is a group row, whose icon is bookmarkIcon, and every other
   * position asked for here uses childbookmarkIcon.
   */
  private static int background(ListView list, int position) {
    return shadowOf(list.getAdapter().getView(position, null, list)
        .findViewById(position == 0 ? R.id.bookmarkIcon : R.id.childbookmarkIcon).getBackground())
        .getCreatedFromResId();
  }

  @Test
  public void topicTreeShowsGroupsAndTopicsAndATapOpensTheTopic() {
    MainActivity main = TestApp.startMain().get();
    ListView list = main.findViewById(R.id.lvItems);

    // The 19 rows hold group and topic rows together, with Tenses first and its topics under it.
    assertEquals(19, list.getCount());
    assertEquals(Arrays.asList("Tenses", "Present Simple", "Present Continuous"),
        TestApp.texts(list).subList(0, 3));
    assertEquals(R.drawable.bookmark_off, background(list, 0)); // group Tenses
    assertEquals(R.drawable.bookmark_on, background(list, 1)); // Present Simple, bookmarked
    assertEquals(R.drawable.bookmark_off, background(list, 15)); // Reported Speech, not bookmarked

    // Row 1 is Present Simple, and the viewer opens with two pages: the topic and its Note.
    list.performItemClick(null, 1, 1);
    ShowGrammarViewpagerActivity viewer = TestApp.next(main, ShowGrammarViewpagerActivity.class).get();
    ViewPager pager = viewer.findViewById(R.id.viewPager);
    assertEquals(2, pager.getAdapter().getCount());
    assertEquals("Present Simple", pager.getAdapter().getPageTitle(0));
    assertEquals("Note", pager.getAdapter().getPageTitle(1));
  }

  @Test
  public void onlyATopicMarkedValidOpens() {
    MainActivity main = TestApp.startMain().get();
    ListView list = main.findViewById(R.id.lvItems);
    while (shadowOf(main).getNextStartedActivity() != null) ;

    // Row 0, the group Tenses, has isvalid 0, so the tap starts nothing. The loop above cleared
    // what the start had already launched, so null means this tap launched nothing.
    list.performItemClick(null, 0, 0); // group "Tenses", isvalid 0
    assertNull(shadowOf(main).getNextStartedActivity());

    // A group can open too: Question Tags at row 18 has isvalid 1, and the viewer titles itself
    // with it.
    list.performItemClick(null, 18, 18); // group "Question Tags", isvalid 1
    ShowGrammarViewpagerActivity viewer = TestApp.next(main, ShowGrammarViewpagerActivity.class).get();
    assertEquals("Question Tags", ((TextView) viewer.findViewById(R.id.title)).getText().toString());
  }

  /**
   * Reads, in order, the keyword text of each suggestion row the search's adapter holds.
   */
  private static List<String> suggestions(SearchView search) {
    List<String> names = new ArrayList<>();
    FrameLayout parent = new FrameLayout(search.getContext());
    for (int i = 0; i < search.getSuggestionsAdapter().getCount(); i++) {
      names.add(((TextView) search.getSuggestionsAdapter().getView(i, null, parent)
          .findViewById(R.id.keyword)).getText().toString());
    }
    return names;
  }

  private static SearchView openSearch(ActivityController<MainActivity> controller) {
    return TestApp.openSearch(controller,
        ((Toolbar) controller.get().findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search));
  }

  @Test
  public void searchSuggestsTopicsWhileTypingAndATapOpensOne() throws Exception {
    ActivityController<MainActivity> controller = TestApp.startMain();
    SearchView search = openSearch(controller);

    // pres matches three topics; suggestion 1, Present Continuous, is the one tapped below.
    AutoCompleteTextView field = TestApp.type(search, "pres", 3);
    assertTrue(field.isPopupShowing());
    assertEquals(Arrays.asList("Present Simple", "Present Continuous", "Present Perfect"), suggestions(search));

    field.getOnItemClickListener().onItemClick(null, null, 1, 1);
    ShowGrammarViewpagerActivity viewer =
        TestApp.next(controller.get(), ShowGrammarViewpagerActivity.class).get();
    assertEquals("Present Continuous", ((TextView) viewer.findViewById(R.id.title)).getText().toString());
  }

  @Test
  public void searchSuggestsNoGroupAndAnEmptyFieldShowsNothing() throws Exception {
    ActivityController<MainActivity> controller = TestApp.startMain();
    SearchView search = openSearch(controller);

    AutoCompleteTextView field = TestApp.type(search, "condition", 1);
    assertTrue(field.isPopupShowing());
    assertEquals(Arrays.asList("Conditionals"), suggestions(search));

    // Clearing the query closes the popup once pending work has run.
    search.setQuery("", false); // the field emptied: no suggestions show
    TestApp.idle();
    assertFalse(field.isPopupShowing());

    // Typing a group's exact name yields no suggestion, since groups have isvalid 0.
    TestApp.type(search, "Tenses", 0); // a group, isvalid 0
    assertEquals(0, field.getAdapter().getCount());
    assertFalse(field.isPopupShowing());
  }
}

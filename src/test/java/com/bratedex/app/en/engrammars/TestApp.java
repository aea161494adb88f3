package com.bratedex.app.en.engrammars;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;
import com.bratedex.app.en.engrammars.Activity.MainActivity;
import com.google.android.material.navigation.NavigationView;
import grammar.DatabaseManager;
import java.time.Duration;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Test helper: starts the app the way the launcher does and follows the intents it sends. */
public final class TestApp {
  private TestApp() {}

  /** Runs what is queued on the main looper; AsyncTasks (the extraction) run in line. */
  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Sets the theme setting ("1" light, "2" dark) before a screen starts. */
  public static void theme(String value) {
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        .edit().putString("theme_preference_updated", value).commit();
  }

  /** MainActivity from the launcher intent, with its start-up (extraction, consent, tabs) done. */
  public static ActivityController<MainActivity> startMain() {
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    // The database handle is a process-wide singleton: drop the one a previous test left open.
    SQLiteDatabase old = db();
    if (old != null) old.close();
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    ActivityController<MainActivity> controller =
        Robolectric.buildActivity(MainActivity.class, launch).setup();
    idle();
    return controller;
  }

  /** Starts the activity that {@code from} last asked for, with that intent, as the system would. */
  public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> expected) {
    Intent intent = shadowOf(from).getNextStartedActivity();
    if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
      throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
    }
    ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
    idle();
    return controller;
  }

  public static SQLiteDatabase db() {
    return DatabaseManager.getInstance().getDatabase(RuntimeEnvironment.getApplication());
  }

  /** One value of the first row of a query, as a string. */
  public static String query(String sql, String... args) {
    try (android.database.Cursor c = db().rawQuery(sql, args)) {
      return c.moveToFirst() ? c.getString(0) : null;
    }
  }

  /** Shows MainActivity's tab {@code position} and returns the fragment of class {@code cls} in it. */
  public static <F extends Fragment> F tab(MainActivity main, int position, Class<F> cls) {
    ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(position);
    idle();
    for (Fragment f : main.getSupportFragmentManager().getFragments()) {
      if (cls.isInstance(f) && f.isMenuVisible()) return cls.cast(f);
    }
    throw new AssertionError(cls.getSimpleName() + " not shown");
  }

  /** The texts shown under a view. */
  public static List<String> texts(View view) {
    return Screenshots.texts(view);
  }

  /** The options menu in an activity's action bar, once its first frame has drawn it. */
  public static Menu menu(Activity activity) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    return find(activity.getWindow().getDecorView(), ActionMenuView.class).getMenu();
  }

  /** Taps {@code button} and returns the list of the popup menu it shows. */
  public static ListView popup(View button) {
    button.performClick();
    idle();
    return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
  }

  /** Taps {@code button}, then the item titled {@code title} of the popup menu it shows. */
  public static void popup(View button, String title) {
    ListView items = popup(button);
    for (int i = 0; i < items.getAdapter().getCount(); i++) {
      if (((MenuItem) items.getAdapter().getItem(i)).getTitle().toString().equals(title)) items.performItemClick(null, i, i);
    }
    idle();
  }

  /** Taps the letter card at this position of a card strip ("*" first) and lets its broadcast land. */
  public static void tapCard(RecyclerView cards, int position) {
    cards.scrollToPosition(position);
    idle();
    cards.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cardView).performClick();
    idle();
  }

  /** Types into a SearchView, waits for the {@code expected} suggestions its filter finds (on its own thread) and
   * returns the search field. */
  public static AutoCompleteTextView type(SearchView search, String text, int expected) throws InterruptedException {
    Cursor before = search.getSuggestionsAdapter().getCursor();
    search.setQuery(text, false);
    AutoCompleteTextView field = search.findViewById(androidx.appcompat.R.id.search_src_text);
    for (int i = 0; i < 200 && (search.getSuggestionsAdapter().getCursor() == before
        || field.getAdapter().getCount() != expected); i++) {
      Thread.sleep(20);
      idle();
    }
    idle();
    return field;
  }

  /** Expands the search item of an activity's menu with its window focused, so suggestions drop down. */
  public static SearchView openSearch(ActivityController<?> controller, MenuItem item) {
    item.expandActionView();
    controller.windowFocusChanged(true);
    idle();
    return (SearchView) item.getActionView();
  }

  /** The page a ViewPager shows. */
  public static View page(ViewPager pager) {
    for (int i = 0; i < pager.getChildCount(); i++) {
      if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
    }
    throw new AssertionError("no page shown");
  }

  /** The drawable resource the ImageView {@code id} under {@code view} shows. */
  public static int icon(View view, int id) {
    return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
  }

  /** The text last copied to the clipboard. */
  public static String clipboardText() {
    ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
  }

  /** Taps the drawer item {@code itemId} of MainActivity and starts the activity it asks for. */
  public static <T extends Activity> ActivityController<T> openFromDrawer(MainActivity main, int itemId, Class<T> expected) {
    ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
    return next(main, expected);
  }

  /** Lets pass the 200 ms a bookmark list waits before it loads a page. */
  public static void waitForPage() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
  }

  private static <T> T find(View view, Class<T> type) {
    if (type.isInstance(view)) return type.cast(view);
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      T found = find(((ViewGroup) view).getChildAt(i), type);
      if (found != null) return found;
    }
    return null;
  }
}

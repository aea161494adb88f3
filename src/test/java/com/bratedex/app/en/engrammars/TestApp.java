package com.bratedex.app.en.engrammars;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;
import com.bratedex.app.en.engrammars.Activity.MainActivity;
import grammar.DatabaseManager;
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
}

package com.bratedex.app.en.engrammars;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): runs the manifest's launcher activity on Robolectric as a user would, lets the
 * start-up finish, prints the texts on screen and writes target/screenshots/start.png.
 * Not in the test suite (its name matches none of surefire's default includes).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

  @Test
  public void launch() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    Class<? extends Activity> activityClass =
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(activityClass, launch).setup().get();
    for (int i = 0; i < 50; i++) { // the database is extracted on a background thread
      Shadows.shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(100);
    }
    File png = Screenshots.save(activity, System.getProperty("screenshot.name", "start"));
    System.out.println("Started " + activityClass.getName());
    for (String text : Screenshots.texts(activity.getWindow().getDecorView())) System.out.println("  " + text);
    System.out.println("Screen: " + png.getPath());
  }
}

/*
 * Robolectric tests of the info screen, built directly rather than through the drawer. They cover
 * the version text, the feedback and share buttons, each sent through a chooser, and the back
 * button. They also cover the rate button, which opens the market link when something resolves it
 * and otherwise the store's web page. handle() registers a made-up activity for an intent so the
 * package manager resolves that intent.
 */
package com.bratedex.app.en.engrammars.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;
import com.bratedex.app.en.engrammars.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

  @Test
  public void showsVersionAndSendsFeedbackShareAndBack() {
    InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get(); // as the drawer starts it
    assertEquals("Version 1.3.07", ((TextView) info.findViewById(R.id.version)).getText().toString());

    info.findViewById(R.id.feedback).performClick();
    Intent chooser = shadowOf(info).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // The mail intent sits inside the chooser as its EXTRA_INTENT.
    Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("text/email", mail.getType());
    // The recipient comes from a string resource, so the test compares it against that same
    // resource.
    assertArrayEquals(new String[] {info.getString(R.string.gmail_feedback)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    assertEquals("[EnglishGrammar]Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));

    info.findViewById(R.id.share).performClick();
    // Share is wrapped in a chooser the same way, and its text must contain the store link built
    // from the package resource.
    Intent share = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("text/plain", share.getType());
    assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(
        "https://play.google.com/store/apps/details?id=" + info.getString(R.string.app_package)));

    info.findViewById(R.id.backbutton).performClick();
    assertTrue(info.isFinishing());
  }

  @Test
  public void rateOpensTheStoreOrElseTheWebPage() {
    InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // an intent nothing answers fails
    String id = info.getString(R.string.app_package);
    // At first only the web link resolves, so the rate button has to fall back to it.
    handle(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));

    info.findViewById(R.id.rate).performClick(); // no store app: the web page
    assertEquals("https://play.google.com/store/apps/details?id=" + id,
        shadowOf(info).getNextStartedActivity().getDataString());

    // Once the market link resolves too, rate prefers it over the web page.
    handle(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
    info.findViewById(R.id.rate).performClick();
    assertEquals("market://details?id=" + id, shadowOf(info).getNextStartedActivity().getDataString());
  }

  private static void handle(Intent intent) {
    // A ResolveInfo carrying only a package and an activity name is enough for the shadow package
    // manager to match the intent.
    ResolveInfo app = new ResolveInfo();
    app.activityInfo = new ActivityInfo();
    app.activityInfo.packageName = "some.app";
    app.activityInfo.name = "some.app.Main";
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, app);
  }
}

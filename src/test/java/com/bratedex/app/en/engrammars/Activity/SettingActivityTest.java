/*
 * Tests for SettingActivity opened through the drawer, reading its preferences through the
 * fragment tagged "my_preference_fragment". The theme test picks Dark, checks the stored value and
 * the restart intent, then follows that intent into a new MainActivity and checks the dark
 * background and every tab's content. System.exit, which the restart reaches, is blocked by a
 * temporary SecurityManager. The consent test forces the consent status by reflection and checks
 * that the dialog's OK resets it to UNKNOWN while Cancel leaves it alone.
 */
package com.bratedex.app.en.engrammars.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;
import com.bratedex.app.en.engrammars.R;
import com.bratedex.app.en.engrammars.TestApp;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.material.navigation.NavigationView;
import java.lang.reflect.Field;
import java.security.Permission;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

  /** Settings as the drawer opens it. */
  private static SettingActivity open() {
    MainActivity main = TestApp.startMain().get();
    // With the queue drained, the next started activity is the one the drawer's settings item
    // starts.
    while (shadowOf(main).getNextStartedActivity() != null) {} // the start's TTS check and permission request
    ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_setting, 0);
    TestApp.idle();
    return TestApp.next(main, SettingActivity.class).get();
  }

  private static PreferenceFragmentCompat fragment(SettingActivity settings) {
    return (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentByTag("my_preference_fragment");
  }

  @Test
  public void themeChangeIsStoredAndRestartsIntoTheDarkTheme() {
    SettingActivity settings = open();
    ListPreference theme = fragment(settings).findPreference("theme_preference_updated");
    assertEquals("Light", theme.getSummary());
    // The consent item's summary shows non-personalized ads by default, before any consent is
    // given.
    assertEquals("Non-Personalized Ads", fragment(settings).findPreference("consent_setting").getSummary());

    // The manager in place is kept so the finally block can put it back even when the exit check
    // throws.
    SecurityManager system = System.getSecurityManager();
    System.setSecurityManager(new SecurityManager() { // restartApp ends with System.exit(0): stop it there
      // Every other permission check passes, so the test can still run and later restore the old
      // manager.
      @Override public void checkPermission(Permission perm) {}
      @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
    });
    try {
      theme.setValue("2"); // the dialog's choice "Dark"
    } finally {
      System.setSecurityManager(system);
    }
    assertEquals("Dark", theme.getSummary());
    assertEquals("2", PreferenceManager.getDefaultSharedPreferences(settings).getString("theme_preference_updated", null));
    // peek leaves the intent queued, so TestApp.next below can still start MainActivity from it.
    Intent restart = shadowOf(settings).peekNextStartedActivity();
    assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

    MainActivity main = TestApp.next(settings, MainActivity.class).get();
    // The new MainActivity draws the dark background colour, which shows it read the stored theme.
    assertEquals(0xFF212121, ((ColorDrawable) main.findViewById(R.id.coordinatorLayout).getBackground()).getColor());
    ViewPager pager = main.findViewById(R.id.viewPager);
    for (int tab = 0; tab < 7; tab++) { // every tab's dark layout
      pager.setCurrentItem(tab);
      TestApp.idle();
      // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>"; each
      // tab's dark layout must show some text.
      assertFalse(TestApp.texts(main.getSupportFragmentManager()
          .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab).getView()).isEmpty());
    }
  }

  @Test
  public void consentDialogOkResetsTheConsentAndCancelOnlyCloses() throws Exception {
    SettingActivity settings = open();
    ConsentInformation consent = ConsentInformation.getInstance(settings);
    Field status = ConsentInformation.class.getDeclaredField("status");
    status.setAccessible(true);
    // PERSONALIZED is set directly, so a reset shows up as a change to UNKNOWN.
    status.set(consent, ConsentStatus.PERSONALIZED);
    Preference item = fragment(settings).findPreference("consent_setting");

    item.performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    dialog.findViewById(R.id.buttonCancel).performClick();
    assertFalse(dialog.isShowing());
    // Cancel only closes the dialog and leaves the status unchanged.
    assertEquals(ConsentStatus.PERSONALIZED, status.get(consent));

    item.performClick();
    dialog = ShadowDialog.getLatestDialog();
    dialog.findViewById(R.id.buttonOk).performClick();
    assertFalse(dialog.isShowing());
    // OK resets the consent, and the status reads UNKNOWN afterwards.
    assertEquals(ConsentStatus.UNKNOWN, status.get(consent));
  }
}

/*
 * Robolectric tests that start MainActivity through TestApp.startMain and check what its start
 * leaves behind. They cover the extracted database file and its preference flag, the seven-tab
 * pager, the stored consent flag, drawer navigation, the back-press exit window, the answers to
 * the storage permission request, and the shared text-to-speech engine. Within one test method a
 * second startMain sees the files, preferences and engine left by the first, and the tests rely on
 * that. The helpers settle and sent let the test pass over drawer animation frames and read the
 * queue of started activities.
 */
package com.bratedex.app.en.engrammars.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;
import app.unzip.UnzipTask;
import com.bratedex.app.en.engrammars.Application.TitanApplication;
import com.bratedex.app.en.engrammars.R;
import com.bratedex.app.en.engrammars.TestApp;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.material.navigation.NavigationView;
import grammar.TensePrefs;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  @Test
  public void firstStartExtractsTheDatabaseAndShowsSevenTabs() {
    // The assertions below rely on the start having run extraction to the end before get() returns
    // the activity.
    MainActivity activity = TestApp.startMain().get();

    assertTrue(new File(activity.getFilesDir(), "engrammar").exists());
    // The default is false, so this passes only if the start actually wrote the flag as true.
    assertTrue(TensePrefs.getPrefBoolean(activity, "PREF_EXTRACT_DB_FINISH_NEWDATABASE_UPDATED", false));
    assertNotNull(ShadowDialog.getLatestDialog()); // "Extracting..." shown, then dismissed
    // The latest dialog is the one extraction showed; by now it must have been dismissed.
    assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    ViewPager pager = activity.findViewById(R.id.viewPager);
    assertEquals(7, pager.getAdapter().getCount());
    assertEquals(View.GONE, activity.findViewById(R.id.loadingView).getVisibility());

    // A later start finds the database and shows no second "Extracting..." dialog.
    int dialogs = ShadowDialog.getShownDialogs().size();
    activity = TestApp.startMain().get();
    assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    assertEquals(7, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());
  }

  /** An archive cut short is not taken as extracted, so the next start extracts again; an entry written as a
   * stream (no size in its header) shows no percentage. */
  @Test
  public void aBrokenArchiveIsNotTakenAsExtractedAndAnEntryOfUnknownSizeShowsNoPercentage() throws Exception {
    // The first start provides the files directory and resources the unzip runs below need.
    MainActivity activity = TestApp.startMain().get();
    File dir = new File(activity.getFilesDir(), "unzip");
    byte[] zip;
    try (InputStream in = activity.getResources().openRawResource(R.raw.belajartense)) {
      zip = in.readAllBytes();
    }
    // Only the first half of the bundled archive's bytes is fed in, so the stream ends in the
    // middle of the data.
    new UnzipTask(new ByteArrayInputStream(Arrays.copyOf(zip, zip.length / 2)), dir.toString(), activity).execute();
    TestApp.idle();
    // The default here is true, so the assertion fails unless the task stored false for the cut
    // archive.
    assertFalse(TensePrefs.getPrefBoolean(activity, "PREF_EXTRACT_DB_FINISH_NEWDATABASE_UPDATED", true));

    ByteArrayOutputStream streamed = new ByteArrayOutputStream();
    // ZipOutputStream writes a deflated entry whose size is not known in advance with its sizes
    // after the data, not in the local header, which is the case the percentage cannot be computed
    // for.
    try (ZipOutputStream out = new ZipOutputStream(streamed)) {
      out.putNextEntry(new ZipEntry("engrammar"));
      // 2,000,000 zero bytes make an entry large enough for progress to be reported during
      // extraction.
      out.write(new byte[2_000_000]);
    }
    new UnzipTask(new ByteArrayInputStream(streamed.toByteArray()), dir.toString(), activity).execute();
    TestApp.idle();
    // The message stays the bare text with no percentage appended.
    assertEquals("Extracting...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
  }

  /** Unknown (the form, closed as unknown), personalized, non-personalized: PREF_CONSENT_IS_EU as the code stores it. */
  @Test
  public void everyConsentPathShowsTheContentAndRequestsTheInterstitial() throws Exception {
    ConsentInformation consent = ConsentInformation.getInstance(null);
    // The private status field is set by reflection, so each start sees the chosen consent status
    // without any consent request having run.
    Field status = ConsentInformation.class.getDeclaredField("status");
    status.setAccessible(true);
    ConsentStatus[] statuses = {ConsentStatus.UNKNOWN, ConsentStatus.PERSONALIZED, ConsentStatus.NON_PERSONALIZED};
    // Expected flags, in the same order as statuses: UNKNOWN stores true, PERSONALIZED false,
    // NON_PERSONALIZED true.
    boolean[] isEu = {true, false, true};
    for (int i = 0; i < statuses.length; i++) {
      status.set(consent, statuses[i]);
      // The log is cleared so that get(0) below is the first "TN" message of this start only.
      ShadowLog.clear();
      MainActivity activity = TestApp.startMain().get();

      // The default is the opposite of the expected value, so a flag that was never stored fails
      // the check.
      assertEquals(isEu[i], TensePrefs.getPrefBoolean(activity, "PREF_CONSENT_IS_EU", !isEu[i]));
      assertEquals(View.GONE, activity.findViewById(R.id.loadingView).getVisibility());
      assertEquals(7, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());
      assertEquals("no ad is served here", ShadowLog.getLogsForTag("TN").get(0).msg); // the interstitial's load answer
    }
    // The singleton is reset so later tests do not inherit the last status set here.
    consent.reset();
  }

  /** The home icon opens the drawer, each item opens its screen (in the dark theme, so each dark layout inflates). */
  @Test
  public void drawerOpensEachScreenAndHidesTheBannerWhileOpen() {
    // Theme value "2" selects the dark theme before the activity is created.
    TestApp.theme("2");
    MainActivity activity = TestApp.startMain().get();
    DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
    View banner = activity.findViewById(R.id.adView);
    NavigationView nav = activity.findViewById(R.id.nav_view);
    // items and screens are parallel arrays of equal length: drawer item i must start the activity
    // class at screens[i].
    int[] items = {R.id.nav_phrasal_verb_collection, R.id.nav_idioms, R.id.nav_irregular_verb, R.id.nav_learn_english,
        R.id.nav_setting, R.id.nav_phrasal_verb, R.id.nav_information, R.id.nav_irregular_grammar_bookmark,
        R.id.nav_idioms_bookmark, R.id.nav_grammar};
    Class<?>[] screens = {EnglishPhrasalVerbActivity.class, EnglishIdiomActivity.class, EnglishIrregularVerbActivity.class,
        AdsLearnEnglishActivity.class, SettingActivity.class, PhrasalVerbBookmarkActivity.class, InfoActivity.class,
        IrregularVerbBookmarkActivity.class, IdiomsBookmarkActivity.class, GrammarBookmarkActivity.class};
    // Once the queue is drained, the only started activity left after each drawer item is the one
    // that item opens.
    while (shadowOf(activity).getNextStartedActivity() != null) {} // the start's TTS check and permission request
    for (int i = 0; i < items.length; i++) {
      // The toolbar's home item opens the drawer; the drawer is closed again at the start of each
      // pass because the item chosen in the previous pass closed it.
      shadowOf(activity).clickMenuItem(android.R.id.home);
      settle(drawer);
      assertTrue(drawer.isDrawerOpen(nav));
      assertEquals(View.GONE, banner.getVisibility());

      nav.getMenu().performIdentifierAction(items[i], 0);
      settle(drawer);
      assertFalse(drawer.isDrawerOpen(nav));
      assertEquals(View.VISIBLE, banner.getVisibility());
      // asSubclass narrows the Class<?> to an Activity subclass so TestApp.next can build the
      // screen from the drawer's intent.
      Activity screen = TestApp.next(activity, screens[i].asSubclass(Activity.class)).get();
      assertFalse(screen.isFinishing());
      if (screen instanceof AdsLearnEnglishActivity) { // Learn English: its page with the banner
        assertEquals("Learn English", screen.getTitle());
        assertNotNull(screen.findViewById(R.id.adView));
      }
    }
  }

  /** The drawer slides on animation frames: run them to the end. */
  private static void settle(DrawerLayout drawer) {
    // One second of looper time runs the posted animation frames, computeScroll moves the drawer's
    // scroller to its end, and the final idle runs whatever the drawer posts once it settles.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    drawer.computeScroll();
    TestApp.idle();
  }

  @Test
  public void backTwiceWithinThreeSecondsFinishes() {
    MainActivity activity = TestApp.startMain().get();

    activity.onBackPressed();
    assertEquals("Press Back again to Exit.", ShadowToast.getTextOfLatestToast());
    assertFalse(activity.isFinishing());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // too late: counts as a first press again
    // This press falls more than three seconds after the first, so it only shows the toast again.
    activity.onBackPressed();
    assertFalse(activity.isFinishing());
    // A second press within the window finishes the activity.
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void grantedStorageAnswerRunsTheStartAgainAndContentStillDecrypts() {
    MainActivity activity = TestApp.startMain().get();
    // The start asks for storage with request code 0, and the answers below are sent with that
    // same code.
    assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode); // asked at the start

    // Both results are 0 (PackageManager.PERMISSION_GRANTED), so the activity runs its start
    // again.
    activity.onRequestPermissionsResult(0, new String[] {"android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE"}, new int[] {0, 0});
    TestApp.idle();
    ViewPager pager = activity.findViewById(R.id.viewPager);
    pager.setCurrentItem(5); // IDIOMS: its meanings are decrypted with the codes handed over again
    TestApp.idle();
    // Text from the decrypted idiom meanings appearing in the pager shows the start ran again with
    // working codes.
    assertTrue(TestApp.texts(pager).contains("something very easy to do"));
  }

  @Test
  public void deniedStorageAnswerAsksAgainOnOkAndFinishesOnCancel() {
    MainActivity activity = TestApp.startMain().get();
    String[] storage = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();

    // One grant (0) and one denial (-1) count as a denial and bring up the explanation dialog.
    activity.onRequestPermissionsResult(0, storage, new int[] {0, -1});
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    TestApp.idle();
    ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
    // A different request object shows the OK button made a new permission request, not that the
    // first is still the last one.
    assertNotSame(first, again);
    assertEquals(0, again.requestCode);
    assertEquals(2, again.requestedPermissions.length);

    // Both answers are denials this time, and the dialog's negative button ends the activity.
    activity.onRequestPermissionsResult(0, storage, new int[] {-1, -1});
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    TestApp.idle();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void ttsCheckPassCreatesTheSharedEngineAndFailureNone() {
    TitanApplication app = (TitanApplication) TitanApplication.getAppContext();
    // The shared engine is cleared so that this start has to run the voice-data check.
    app.setTts(null);
    MainActivity activity = TestApp.startMain().get();
    assertTrue(sent(activity, "android.speech.tts.engine.CHECK_TTS_DATA"));

    // callOnActivityResult takes the request code, then the result code; a result of 0 must leave
    // the engine unset.
    shadowOf(activity).callOnActivityResult(0, 0, null); // no voice data
    assertNull(app.getTts());
    shadowOf(activity).callOnActivityResult(0, 1, null); // CHECK_VOICE_DATA_PASS
    TextToSpeech tts = app.getTts();
    assertNotNull(tts);
    // The init callback is run by hand with SUCCESS, the point where the engine's language is set
    // to US English.
    shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    assertEquals(Locale.US, shadowOf(tts).getCurrentLanguage());

    // A later start finds the engine and checks no more.
    assertFalse(sent(TestApp.startMain().get(), "android.speech.tts.engine.CHECK_TTS_DATA"));
  }

  /**
   * Pops every started intent until the queue is empty and returns whether any of them had the
   * given action, so the queue is always empty afterwards.
   */
  private static boolean sent(MainActivity activity, String action) {
    boolean sent = false;
    for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) sent |= action.equals(i.getAction());
    return sent;
  }
}

package grammar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.bratedex.app.en.engrammars.Activity.MainActivity;
import com.bratedex.app.en.engrammars.TestApp;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {
  /** An interstitial that has loaded; showing it tells the manager's callback it was shown. */
  static class ReadyAd extends InterstitialAd {
    final List<Activity> shownOn = new ArrayList<>();
    @Override public void setFullScreenContentCallback(FullScreenContentCallback callback) {}
    @Override public void show(Activity activity) {
      shownOn.add(activity);
      InterstitialAdManager.getInstance().adListener.onAdShowedFullScreenContent();
    }
  }

  @After
  public void noAdLeft() {
    InterstitialAdManager.interstitialAd = null;
  }

  @Test
  public void aReadyAdIsShownOnceBeforeNavigationAndReloadedWhenDismissed() {
    MainActivity main = TestApp.startMain().get();
    ReadyAd ad = new ReadyAd();
    InterstitialAdManager.interstitialAd = ad;

    shadowOf(main).clickMenuItem(android.R.id.home); // AppHelper.beforeNavigation, then the drawer
    assertSame(main, ad.shownOn.get(0));
    assertNull(InterstitialAdManager.interstitialAd);
    AppHelper.beforeNavigation(main); // shown clears it: not shown a second time
    assertEquals(1, ad.shownOn.size());

    // Dismissed: loads again for the activity set at start; the failed load keeps no ad.
    InterstitialAdManager.interstitialAd = ad;
    InterstitialAdManager.getInstance().adListener.onAdDismissedFullScreenContent();
    assertNull(InterstitialAdManager.interstitialAd);
  }
}

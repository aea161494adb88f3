/*
 * Keeps at most one loaded interstitial ad in a static field that all callers share. loadAd builds
 * a request, adding the non-personalized extra when the stored consent flag is true, and loads
 * asynchronously. On success it stores the ad and attaches adListener. showAd displays the stored
 * ad if present. The listener then clears it when shown and loads a new one when it is dismissed,
 * using the activity given to setActivity. loadAd must therefore run before showAd can succeed.
 */
package grammar;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bratedex.app.en.engrammars.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialAdManager {

    private final static InterstitialAdManager instance = new InterstitialAdManager();
    /**
     * Static, so these values are shared by every caller and outlive any single activity.
     */
    static InterstitialAd interstitialAd;
    static Activity activity;
    static AdRequest adRequest;

    /**
     * Attached to each loaded ad; it drives the cycle of clearing the ad on show and reloading it
     * on dismiss.
     */
    FullScreenContentCallback adListener = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            // Called when fullscreen content is dismissed.
            Log.d("TN", "The ad was dismissed.");
            try {
                // A reload happens only if setActivity was called beforehand; otherwise no new ad
                // is loaded after dismissal.
                if (activity != null)
                    loadAd(activity);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // Called when fullscreen content failed to show.
            Log.d("TN", "The ad failed to show.");
        }

        @Override
        public void onAdShowedFullScreenContent() {
            // Called when fullscreen content is shown.
            // Make sure to set your reference to null so you don't
            // show it a second time.
            interstitialAd = null;
            Log.d("TAG", "The ad was shown.");
        }
    };

    private InterstitialAdManager() {
    }

    public static InterstitialAdManager getInstance() {
        return instance;
    }

    public void setActivity(Activity _activity) {
        try {
            activity = _activity;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void loadAd(Activity activity) {
        try {
            // Defaults to true, so ads are requested as non-personalized unless the preference was
            // stored as false.
            boolean consentIsEu = TensePrefs.getPrefBoolean(activity, "PREF_CONSENT_IS_EU", true);

            Bundle bundle = new Bundle();
            if (consentIsEu) {
                // With the Mobile Ads SDK, "npa" set to "1" asks for non-personalized ads.
                bundle.putString("npa", "1");
            }
            // A new request is built on every load, replacing the previous one in the static
            // field.
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();

            InterstitialAd.load(
                    activity,
                    activity.getString(R.string.ad_inter_id),
                    adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd loadedAd) {
                            // Stored so that showAd can find it; any ad loaded earlier is
                            // replaced.
                            interstitialAd = loadedAd;
                            interstitialAd.setFullScreenContentCallback(adListener);
                            Log.i("TN", "onAdLoaded");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.i("TN", loadAdError.getMessage());
                            // Cleared on failure so that showAd returns false until a later load
                            // succeeds.
                            interstitialAd = null;
                        }
                    }
            );

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns true only when a loaded ad existed and show did not throw; otherwise returns false.
     */
    public boolean showAd(Activity activity) {
        try {
            if (interstitialAd != null) {
                interstitialAd.show(activity);
                return true;
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
}

package grammar;

import C0.k_2;
import C0.l_2;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bratedex.app.en.engrammars.R;
import com.google.ads.mediation.admob.AdMobAdapter;

public class InterstitialAdManager {

    private final static InterstitialAdManager instance = new InterstitialAdManager();
    static P0.a_2 interstitialAd;
    static Activity activity;
    static C0.g_2 adRequest;

    k_2 adListener = new k_2() {
        @Override
        public void b() {
            // Called when fullscreen content is dismissed.
            Log.d("TN", "The ad was dismissed.");
            try {
                if (activity != null)
                    loadAd(activity);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void c(C0.b_2 adError) {
            // Called when fullscreen content failed to show.
            Log.d("TN", "The ad failed to show.");
        }

        @Override
        public void e() {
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
            boolean PREF_CONSENT_IS_EU = TensePrefs.getPrefBoolean(activity, "PREF_CONSENT_IS_EU", true);

            Bundle bundle = new Bundle();
            if (PREF_CONSENT_IS_EU) {
                bundle.putString("npa", "1");
            }
            adRequest = new C0.g_2.a_2().b(AdMobAdapter.class, bundle).g();

            P0.a_2.b(
                    activity,
                    activity.getString(R.string.ad_inter_id),
                    adRequest,
                    new P0.b_2() {
                        @Override
                        public void b(Object o) {
                            onAdLoaded((P0.a_2) o);
                        }

                        public void onAdLoaded(P0.a_2 _interstitialAd) {
                            interstitialAd = _interstitialAd;
                            interstitialAd.c(adListener);
                            Log.i("TN", "onAdLoaded");
                        }

                        @Override
                        public void a(l_2 loadAdError) {
                            Log.i("TN", loadAdError.c());
                            interstitialAd = null;
                        }
                    }
            );

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean showAd(Activity activity) {
        try {
            if (interstitialAd != null) {
                interstitialAd.e(activity);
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

package base;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bratedex.app.en.engrammars.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import grammar.TensePrefs;

/**
 * Base of the screens that carry a banner: initAds finds the AdView with id adView in the layout
 * set so far, loadBannerAd asks an ad for it.
 */
public class BaseActivity extends AppCompatActivity {
    protected AdView adView;

    protected void initAds() {
        adView = findViewById(R.id.adView);
    }

    /**
     * The request is non-personalized when PREF_CONSENT_IS_EU is set, as InterstitialAdManager
     * asks for its ads.
     */
    protected void loadBannerAd(Activity activity) {
        if (adView == null) {
            return;
        }
        Bundle bundle = new Bundle();
        if (TensePrefs.getPrefBoolean(activity, "PREF_CONSENT_IS_EU", true)) {
            bundle.putString("npa", "1");
        }
        adView.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build());
    }
}

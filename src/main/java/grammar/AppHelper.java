package grammar;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

public abstract class AppHelper {
    /**
     * The folder that holds the database "engrammar": MainActivity extracts into it and
     * DatabaseManager opens from it. It is the app's own files folder.
     */
    public static File getStorageDir(Context context) {
        return context.getFilesDir();
    }

    /**
     * Hides the soft keyboard. While it is up the banner is hidden, so hiding it brings the banner
     * back (the base activities call showAdView when the keyboard goes).
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Runs before the main screen opens the drawer or one of its screens: shows the interstitial
     * if one has loaded.
     */
    public static void beforeNavigation(Activity activity) {
        InterstitialAdManager.getInstance().showAd(activity);
    }
}

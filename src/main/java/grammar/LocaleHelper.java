/*
 * Saves the chosen language code in default shared preferences and applies it to a Context.
 * wrapContext reapplies the saved code, or the device language if none was saved. setLocale saves
 * the code on every call and then branches on API level. From Android N, a new configuration
 * context is created and returned. Before that, the existing resources are updated in place and
 * the same context is returned. Callers should use the returned context.
 */
package grammar;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import androidx.preference.PreferenceManager;

import java.util.Locale;

public abstract class LocaleHelper {
    /**
     * Returns systemLanguage when no language has been saved.
     */
    private  static String getSavedLanguage(Context context, String systemLanguage) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
        return p.getString("Locale.Helper.Selected.Language", systemLanguage);
    }
    public static Context wrapContext(Context context) {

        // Goes through setLocale, so the saved value is written again even when it is unchanged.
        return setLocale(context,getSavedLanguage(context,Locale.getDefault().getLanguage()));
    }
    private static void persistLanguage(Context context, String language) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor edit = p.edit();
        edit.putString("Locale.Helper.Selected.Language", language);
        // apply writes asynchronously, so the call returns before the value reaches disk.
        edit.apply();
    }
    public static Context setLocale(Context context, String language) {
        persistLanguage(context, language);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return setLocaleNougat(context, language);
        } else {
            return setLocaleLegacy(context, language);

        }
    }
    @TargetApi(Build.VERSION_CODES.N)
    private static Context setLocaleNougat(Context context, String language) {
        final Resources res = context.getResources();
        final Configuration conf = res.getConfiguration();

        // Compares without regard to case, so "ZH_cn" selects simplified Chinese and "zh_tw"
        // selects traditional Chinese; any other code, such as "de", goes to new Locale(language).
        final Locale loc = language.toLowerCase().equals("zh_CN".toLowerCase()) ?
                Locale.SIMPLIFIED_CHINESE :
                language.toLowerCase().equals("zh_TW".toLowerCase()) ?
                    Locale.TRADITIONAL_CHINESE : new Locale(language);

        // Also changes the default locale for the whole process, not only for this context.
        Locale.setDefault(loc);
        conf.setLocale(loc);

        context = context.createConfigurationContext(conf);

        return context;
    }
    @SuppressWarnings("deprecation")
    private static Context setLocaleLegacy(Context context, String language) {
        Locale loc = new Locale(language);

        Locale.setDefault(loc);

        final Resources res = context.getResources();
        final Configuration conf = res.getConfiguration();
        conf.locale = loc;
        // Changes the shared Resources object in place, so every user of these resources sees the
        // new locale.
        res.updateConfiguration(conf, res.getDisplayMetrics());

        return context;
    }

}

/*
 * Reads and writes int and boolean values in the private "ENGLISH_TENSE" preferences file. Getters
 * return the given default when a key is absent. The methods are static synchronized, so they lock
 * on the class. The put methods use commit, which blocks until the write finishes; its success
 * result is ignored.
 */
package grammar;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class TensePrefs {
    public static synchronized int getPrefInt(Context context, String fieldKey, int default_value) {
        SharedPreferences prefs = context.getSharedPreferences(
                "ENGLISH_TENSE", Context.MODE_PRIVATE);
        return prefs.getInt(fieldKey, default_value );
    }
    public static synchronized void putPrefInt(Context context, String fieldKey, int value) {
        SharedPreferences prefs = context.getSharedPreferences(
                "ENGLISH_TENSE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(fieldKey, value);
        editor.commit();
    }
    public static synchronized boolean getPrefBoolean(Context context, String fieldKey, boolean default_value) {
        SharedPreferences prefs = context.getSharedPreferences(
                "ENGLISH_TENSE", Context.MODE_PRIVATE);
        return prefs.getBoolean(fieldKey, default_value);
    }
    public static synchronized void putPrefBoolean(Context context, String fieldKey, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences(
                "ENGLISH_TENSE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(fieldKey, value);
        editor.commit();
    }
}

/*
 * Checks that TensePrefs stores int and boolean values and reads them back, giving the caller's
 * default for unset keys.
 */
package grammar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TensePrefsTest {

  /** The idiom list stores its display type, the idiom screen reads it back; an unset one gives the caller's default. */
  @Test
  public void storedValuesAreReadBackAndUnsetOnesGiveTheDefault() {
    Context context = RuntimeEnvironment.getApplication();
    // Nothing is stored yet, so each getter returns the default it was passed.
    assertEquals(1, TensePrefs.getPrefInt(context, "pref_display_type_idiom", 1));
    assertTrue(TensePrefs.getPrefBoolean(context, "PREF_CONSENT_IS_EU", true));

    TensePrefs.putPrefInt(context, "pref_display_type_idiom", 3);
    TensePrefs.putPrefBoolean(context, "PREF_CONSENT_IS_EU", false);

    // Reading through the application context still finds the value, so the storage is not tied to
    // the Context object used to write it.
    assertEquals(3, TensePrefs.getPrefInt(context.getApplicationContext(), "pref_display_type_idiom", 1));
    assertFalse(TensePrefs.getPrefBoolean(context, "PREF_CONSENT_IS_EU", true));
  }
}

/*
 * Checks that LocaleHelper wraps a context in the system language until one is chosen, then in the
 * stored one. The choice is read back from the default preferences.
 */
package grammar;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import androidx.preference.PreferenceManager;
import java.util.Locale;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocaleHelperTest {
  /**
   * Captured so restoreLocale can put the JVM default back after each test.
   */
  private final Locale before = Locale.getDefault();
  private final Context app = RuntimeEnvironment.getApplication();

  @After
  public void restoreLocale() {
    Locale.setDefault(before);
  }

  private static Locale of(Context context) {
    // The first locale of the wrapped context's configuration.
    return context.getResources().getConfiguration().getLocales().get(0);
  }

  private String saved() {
    return PreferenceManager.getDefaultSharedPreferences(app)
        .getString("Locale.Helper.Selected.Language", null);
  }

  @Test
  public void wrapsInTheSystemLanguageUntilOneIsSetThenInTheStoredOne() {
    String system = Locale.getDefault().getLanguage();
    assertEquals(system, of(LocaleHelper.wrapContext(app)).getLanguage());
    // The first wrap already stores the system language as the choice.
    assertEquals(system, saved());

    assertEquals("de", of(LocaleHelper.setLocale(app, "de")).getLanguage());
    assertEquals("de", saved());
    assertEquals("de", of(LocaleHelper.wrapContext(app)).getLanguage());

    // "zh_TW" becomes language zh with country TW, which equals Locale.TRADITIONAL_CHINESE.
    assertEquals(Locale.TRADITIONAL_CHINESE, of(LocaleHelper.setLocale(app, "zh_TW")));
  }
}

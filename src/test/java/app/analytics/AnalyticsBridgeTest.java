/*
 * Checks under Robolectric that values handed to an AnalyticsBridge come back through its getters:
 * the origin given to getInstance, a user property, the current screen's name and class, the
 * default event parameters and a logged conditional event's parameters.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsBridgeTest {

  @Test
  public void callsReachTheMeasurementClientAndItsAnswersComeBack() {
    AnalyticsBridge bridge =
        AnalyticsBridge.getInstance(RuntimeEnvironment.getApplication(), "app", "name", "id", null);
    assertEquals("app", bridge.getAppOrigin());

    bridge.setUserProperty("app", "level", "B1");
    assertEquals(Map.of("level", "B1"), bridge.getUserProperties("app", null, false));

    bridge.setCurrentScreen(null, "Main", "MainActivity");
    assertEquals("Main", bridge.getCurrentScreenName());
    assertEquals("MainActivity", bridge.getCurrentScreenClass());

    Bundle params = new Bundle();
    bridge.setDefaultEventParameters(params);
    // assertSame requires the getter to return the very Bundle that was set, not an equal copy.
    assertSame(params, bridge.getDefaultEventParameters(null));

    bridge.logConditionalEvent("app", "quiz_done", params);
    // The Bundle logged under quiz_done is the single element returned for that name.
    assertEquals(List.of(params), bridge.getConditionalUserProperties("quiz_done", null));
  }
}

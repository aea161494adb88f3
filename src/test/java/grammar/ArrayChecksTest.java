package grammar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ArrayChecksTest {

  /** MainActivity's permission answer: all 0 (granted) extracts again; a denial or none asks again. */
  @Test
  public void onlyANonEmptyAllGrantedAnswerCounts() {
    assertTrue(ArrayChecks.isAllZero(new int[] {0, 0}));
    assertFalse(ArrayChecks.isAllZero(new int[] {0, -1}));
    assertFalse(ArrayChecks.isAllZero(new int[0])); // a cancelled request answers with no results
  }
}

/*
 * Checks that ConstraintsNotMet compares by its reason: it is equal and equally hashed for the
 * same number, unequal for another number or for ConstraintsMet, and printed as its name followed
 * by reason=.
 */
package app.constraints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import app.constraints.ConstraintsState.ConstraintsMet;
import app.constraints.ConstraintsState.ConstraintsNotMet;
import org.junit.Test;

public class ConstraintsStateTest {

  @Test
  public void notMetIsEqualHashedAndPrintedByReason() {
    assertEquals(new ConstraintsNotMet(7), new ConstraintsNotMet(7));
    assertEquals(new ConstraintsNotMet(7).hashCode(), new ConstraintsNotMet(7).hashCode());
    assertNotEquals(new ConstraintsNotMet(7), new ConstraintsNotMet(8));
    assertNotEquals(new ConstraintsNotMet(7), ConstraintsMet.INSTANCE);
    assertEquals("ConstraintsNotMet(reason=7)", new ConstraintsNotMet(7).toString());
  }
}

/*
 * Models a two-case result: ConstraintsMet, one shared instance, or ConstraintsNotMet, which
 * carries an int reason and compares by that value. The base constructor is private, and the
 * public one taking a ConstructorMarker only chains to it; both nested cases pass null for the
 * marker.
 */
package app.constraints;

import internal.ConstructorMarker;

public abstract class ConstraintsState {
    private ConstraintsState() {
    }

    public ConstraintsState(ConstructorMarker constructorMarker) {
        this();
    }

    /**
     * With no equals override, comparison falls back to identity, which works because the private
     * constructor leaves INSTANCE as the only object created.
     */
    public static final class ConstraintsMet extends ConstraintsState {
        public static final ConstraintsMet INSTANCE = new ConstraintsMet();

        private ConstraintsMet() {
            super(null);
        }
    }

    public static final class ConstraintsNotMet extends ConstraintsState {
        private final int reason;

        public ConstraintsNotMet(int reason) {
            super(null);
            this.reason = reason;
        }

        public final int getReason () {
            return reason;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (!(object instanceof ConstraintsNotMet)) {
                return false;
            }
            // Equality rests on reason alone, e.g. two separate ConstraintsNotMet(2) objects are
            // equal and share a hashCode.
            return reason == ((ConstraintsNotMet) object).reason;
        }

        @Override
        public int hashCode() {
            return Integer.hashCode(reason);
        }

        @Override
        public String toString() {
            return "ConstraintsNotMet(reason=" + reason + ')';
        }
    }
}

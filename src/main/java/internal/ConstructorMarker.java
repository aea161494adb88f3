package internal;

/**
 * The type of ConstraintsState's marker argument, which is always null and never read.
 */
public final class ConstructorMarker {
    private ConstructorMarker() {
    }
}

package scope;

import serial.SerialExecutor;

/**
 * Builds a scope on a serial executor.
 */
public final class ScopeFactory {
    private ScopeFactory() {
    }

    public static ScopeFuture create(SerialExecutor executor) {
        return new ScopeFuture(executor);
    }
}

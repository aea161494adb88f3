package scope;

import java.util.concurrent.Executor;

/**
 * A scope whose work runs on the executor it was built on.
 */
public final class ScopeFuture implements Executor {
    private final Executor executor;

    ScopeFuture(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }
}

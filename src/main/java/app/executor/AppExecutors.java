/*
 * Declares one source for a fire-and-forget method, a serial executor, a main-thread executor and
 * a scope.
 */
package app.executor;

import scope.ScopeFuture;

import java.util.concurrent.Executor;

public interface AppExecutors {
    void execute2(Runnable command);
    SerialTaskExecutor getSerialExecutor();
    Executor getMainExecutor();
    ScopeFuture getScope();
}

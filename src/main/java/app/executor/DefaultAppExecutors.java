/*
 * Supplies the executors behind AppExecutors from one caller-supplied executor. Main-thread work
 * is posted to a Handler bound to the main looper. The supplied executor is wrapped in a
 * SerialExecutor, and the scope is created from that same serial executor. execute2 hands itself
 * and the command to AppExecutorsDefaults.execute.
 */
package app.executor;

import scope.ScopeFuture;
import scope.ScopeFactory;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import serial.SerialExecutor;

public class DefaultAppExecutors implements AppExecutors {
    final Handler mainHandler;
    private final Executor mainExecutor;
    private final ScopeFuture scope;
    private final SerialExecutor serialExecutor;

    public DefaultAppExecutors(Executor executor) {
        // Bound to the main looper, so every command posted through mainExecutor runs on the UI
        // thread, whichever thread calls execute.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.mainExecutor = new Executor() {
            @Override
            public void execute(Runnable command) {
                DefaultAppExecutors.this.mainHandler.post(command);
            }
        };
        this.serialExecutor = new SerialExecutor(executor);
        // Must come after the serial executor is assigned; in the other order ScopeFactory.create
        // would receive null.
        this.scope = ScopeFactory.create(this.serialExecutor);
    }

    @Override
    public Executor getMainExecutor() {
        return this.mainExecutor;
    }

    @Override
    public void execute2(Runnable command) {
        AppExecutorsDefaults.execute(this, command);
    }

    @Override
    public ScopeFuture getScope() {
        return this.scope;
    }

    @Override
    public SerialExecutor getSerialExecutor() {
        return this.serialExecutor;
    }
}

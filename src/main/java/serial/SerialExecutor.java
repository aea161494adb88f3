package serial;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

import app.executor.SerialTaskExecutor;

/**
 * Runs its tasks one at a time, in order, on the executor it wraps: the next task is handed to
 * that executor only when the one before it has finished.
 */
public class SerialExecutor implements SerialTaskExecutor {
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private final Executor executor;
    private Runnable active;

    public SerialExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(final Runnable command) {
        tasks.add(new Runnable() {
            @Override
            public void run() {
                try {
                    command.run();
                } finally {
                    scheduleNext();
                }
            }
        });
        if (active == null) {
            scheduleNext();
        }
    }

    synchronized void scheduleNext() {
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}

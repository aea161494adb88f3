package app.executor;

/**
 * The shared body of AppExecutors.execute2.
 */
public final class AppExecutorsDefaults {
    private AppExecutorsDefaults() {
    }

    /**
     * Runs command on the serial executor of executors.
     */
    public static void execute(AppExecutors executors, Runnable command) {
        executors.getSerialExecutor().execute(command);
    }
}

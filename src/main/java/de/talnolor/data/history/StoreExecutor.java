package de.talnolor.data.history;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs the stores' writes one after another, in order, off the caller's thread.
 */
class StoreExecutor {

    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}

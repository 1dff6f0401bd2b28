/*
 * Runs delayed tasks on the main thread and keeps each one under a caller's id, so cancelDelayed
 * can find it and unpost it. All three methods lock the handler, so several threads can share it.
 */
package com.dorbevex.android.internal.campaign;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Main-thread handler whose delayed runnables are kept under an id, so they can be cancelled.
 */
public class CancellableHandler extends Handler {

    private final Map<String, Runnable> references = new HashMap<>();

    public CancellableHandler() {
        super(Looper.getMainLooper());
    }

    /**
     * A second post under the same id leaves the first task scheduled, and that task can no longer
     * be cancelled by id.
     */
    public synchronized void postCancellableDelayed(Runnable runnable, long delayMillis, String id) {
        references.put(id, runnable);
        postDelayed(runnable, delayMillis);
    }

    /**
     * Forgets the id without unposting it, so the task still runs.
     */
    public synchronized void removeReference(String id) {
        references.remove(id);
    }

    public synchronized void cancelDelayed(String id) {
        Runnable runnable = references.remove(id);
        if (runnable != null) {
            removeCallbacks(runnable);
        }
    }
}

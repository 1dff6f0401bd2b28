/*
 * Runs a wrapped task and then wakes one thread waiting on this wrapper's monitor.
 */
package de.talnolor.utils;

final class RunnableNotifier implements Runnable {
    final Runnable task;

    RunnableNotifier(Runnable r) {
        task = r;
    }

    @Override
    public void run() {
        task.run();
        synchronized (this) {
            notify();
        }
    }
}

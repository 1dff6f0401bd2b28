package de.talnolor.tasks;

/**
 * A running task that can be called off from another thread.
 */
public interface CancellableTask {

    void cancel();
}

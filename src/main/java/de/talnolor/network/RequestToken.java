package de.talnolor.network;

import de.talnolor.tasks.CancellableTask;

import java.net.HttpURLConnection;

/**
 * Cancels a running request from another thread: cancel breaks off its connection, and a request
 * that has not started yet is not sent.
 */
public class RequestToken implements CancellableTask {

    private boolean cancelled;
    private HttpURLConnection connection;

    @Override
    public synchronized void cancel() {
        cancelled = true;
        if (connection != null) {
            connection.disconnect();
        }
    }

    public synchronized boolean isCancelled() {
        return cancelled;
    }

    /**
     * Binds the connection of a request about to be sent (null unbinds it).
     *
     * @return false if the token was cancelled already, so the request must not be sent
     */
    public synchronized boolean attach(HttpURLConnection connection) {
        this.connection = connection;
        return !cancelled;
    }
}

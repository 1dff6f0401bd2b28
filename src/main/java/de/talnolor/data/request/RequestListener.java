package de.talnolor.data.request;

import de.talnolor.app.AppError;

/**
 * Follows a request that resolves data for a screen. Each listener implements the events it needs.
 */
public interface RequestListener {

    default void onFailure(RequestError error) {
    }

    default void onFailure(AppError error) {
    }

    /**
     * The server's answer, before it is parsed.
     */
    default void onData(byte[] data) {
    }

    /**
     * The request succeeded.
     */
    default void onComplete() {
    }

    /**
     * The request is over, whatever its outcome.
     */
    default void onFinished() {
    }
}

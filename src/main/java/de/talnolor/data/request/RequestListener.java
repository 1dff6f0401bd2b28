package de.talnolor.data.request;

import de.talnolor.app.AppError;
import de.talnolor.data.Location2;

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

    /**
     * RequestTask could not complete the request.
     *
     * @param location the location that could not be looked up
     */
    default void onRequestError(Request request, RequestErrorType errorType, Location2 location) {
    }

    /**
     * RequestTask completed the request, which may now be sent.
     */
    default void onRequestSuccess(Request request) {
    }
}

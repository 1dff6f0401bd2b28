package de.talnolor.app;

/**
 * A failure of the app itself (not of the network or the server) while handling a request.
 */
public class AppError extends Exception {

    public AppError(Throwable cause) {
        super(cause);
    }
}

package de.talnolor.app;

import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestError;

/**
 * An error the server reported for a request (an HCI error code), with the server's text.
 */
public class ServiceError extends RequestError {

    public ServiceError(ErrorCode errorCode, String text) {
        super(errorCode, text);
    }
}

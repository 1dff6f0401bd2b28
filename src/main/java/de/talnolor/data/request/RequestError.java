package de.talnolor.data.request;

/**
 * A request that failed, with its error code.
 */
public class RequestError extends Exception {

    private final ErrorCode errorCode;

    public RequestError(ErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}

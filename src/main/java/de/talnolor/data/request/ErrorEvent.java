package de.talnolor.data.request;

/**
 * Tells a RequestEventListener why its request failed.
 */
public class ErrorEvent {

    private final ErrorCode errorCode;

    public ErrorEvent(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}

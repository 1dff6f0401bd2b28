package de.talnolor.data.request;

import android.support.annotation.Nullable;

/**
 * Whether a request succeeded or could be sent, and if not, why.
 */
public class RequestResult {

    private final ErrorCode errorCode;
    private final RequestError error;

    public RequestResult(ErrorCode errorCode) {
        this.errorCode = errorCode;
        this.error = null;
    }

    public RequestResult(RequestError error) {
        this.errorCode = error.getErrorCode();
        this.error = error;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public boolean isSuccessful() {
        return errorCode == ErrorCode.NONE;
    }

    /**
     * @return the failure, with the server's text, or null if there is none
     */
    @Nullable
    public RequestError getError() {
        return error;
    }
}

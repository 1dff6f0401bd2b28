/*
 * Outcomes of LocationFinder.findPosition, each created with ErrorCode.NONE. queryStations sets
 * the code on ERROR, and since each constant is a single shared instance, that code stays until it
 * is set again.
 */
package de.talnolor.widget.utils;

import de.talnolor.data.request.ErrorCode;

public enum PositionResult {
    POSITION_FOUND(ErrorCode.NONE),
    MISSING_PERMISSION(ErrorCode.NONE),
    POSITION_INACCURATE(ErrorCode.NONE),
    RESULT_OK(ErrorCode.NONE),
    NO_DATA(ErrorCode.NONE),
    INET_ERROR(ErrorCode.NONE),
    ERROR(ErrorCode.NONE),
    TIMEOUT(ErrorCode.NONE);

    private ErrorCode product;

    PositionResult(ErrorCode product) {
        setErrorCode(product);
    }

    public ErrorCode getErrorCode() {
        return product;
    }

    public void setErrorCode(ErrorCode product) {
        this.product = product;
    }
}

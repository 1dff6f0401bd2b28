package de.talnolor.location;

/**
 * Hears how a location request ends: with a fix, an error, or onSuccess when the request's time
 * ran out without a fix.
 */
public interface LocationCallback {

    void onError(LocationErrorCode errorCode);

    void onSuccess();

    void onResult(LocationResult result);
}

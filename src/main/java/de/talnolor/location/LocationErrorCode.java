package de.talnolor.location;

/**
 * Why a location request failed.
 */
public enum LocationErrorCode {
    /** No location provider is enabled, or the app may not use one. */
    ERR_NO_SERVICE
}

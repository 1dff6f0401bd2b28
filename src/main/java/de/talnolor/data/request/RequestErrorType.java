package de.talnolor.data.request;

/**
 * Why a request could not be completed before it was sent (see RequestTask).
 */
public enum RequestErrorType {
    /** A location of the request was looked up, and the device has no network connection. */
    DEVICE_OFFLINE,
    /** A location of the request was looked up, and the server found no station by its name. */
    LOCATION_UNKNOWN
}

package de.talnolor.data.request;

/**
 * The outcome of a server request: NONE when it succeeded, else why it failed.
 */
public enum ErrorCode {
    NONE,
    /** The device has no network connection; nothing was sent. */
    DEVICE_OFFLINE,
    /** The server could not be reached or the connection broke. */
    NETWORK,
    /** The server failed or answered with something that is no HCI result. */
    SERVER,
    /** The server found nothing for the request (no match, no connection, nothing to rebuild). */
    NO_DATA,
    /** The server does not know a location of the request. */
    LOCATION_UNKNOWN,
    /** The server refused the request as malformed or unsupported. */
    INVALID_REQUEST,
    /** The request was cancelled through its token. */
    CANCELLED
}

package de.talnolor.data.request.connection;

/**
 * What a connection request does: a new search, a page of earlier (SCROLL_UP) or later
 * (SCROLL_DOWN) connections, or a refresh of one connection.
 */
public enum ConnectionRequestType {
    SEARCH,
    SCROLL_UP,
    SCROLL_DOWN,
    REFRESH
}

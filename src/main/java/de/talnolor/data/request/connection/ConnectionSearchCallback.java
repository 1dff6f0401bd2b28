package de.talnolor.data.request.connection;

import android.support.annotation.Nullable;

import de.talnolor.app.AppError;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.ConnectionRef;
import de.talnolor.data.request.RequestError;

/**
 * Receives the outcome of the requests of a ConnectionSearch, on the thread that runs them. Every
 * request ends with onRequestFinished.
 */
public abstract class ConnectionSearchCallback {

    /**
     * The app failed while handling the answer.
     */
    public abstract void onError(AppError error);

    /**
     * The request failed, e.g. offline, unreachable server, or no connection found.
     */
    public abstract void onRequestError(RequestError error);

    public abstract void onCancel();

    public abstract void onRequestFinished(ConnectionRequestType requestType);

    /**
     * A search found the list (SEARCH), or the list grew by a page of earlier (SCROLL_UP) or later
     * (SCROLL_DOWN) connections.
     */
    public abstract void onListExtended(ConnectionRequestType requestType, ConnectionList list);

    /**
     * A connection was refreshed; it has taken the old one's place in the list.
     */
    public abstract void onConnectionLoaded(ConnectionRef connection, @Nullable ConnectionList list);
}

/*
 * Accepts only history elements whose value is a ConnectionRequest. HistoryProvider uses it to
 * show just connection searches from the shared request history.
 */
package de.talnolor.data.history;

import android.support.annotation.NonNull;

import de.talnolor.data.request.Request;
import de.talnolor.data.request.connection.ConnectionRequest;

final class ConnectionHistoryFilter implements EntryFilter<Request> {

    @Override
    public boolean accept(@NonNull HistoryElement<Request> element) {
        return element.getValue() instanceof ConnectionRequest;
    }

}

/*
 * Static entry point to the request history. Every method goes through the RequestHistoryManager
 * singleton. The connection and location views are filtered wrappers around that same manager,
 * created on first use and cached.
 */
package de.talnolor.data.history;

import de.talnolor.data.request.Request;

public class HistoryProvider {

    private static HistoryStore<Request> connectionHistory;
    private static HistoryStore<Request> locationHistory;

    public static HistoryStore<Request> getConnectionHistory() {
        if (connectionHistory == null) {
            connectionHistory = new FilteredList<>(
                    RequestHistoryManager.getInstance(), new ConnectionHistoryFilter());
        }
        return connectionHistory;
    }

    public static HistoryStore<Request> getLocationHistory() {
        if (locationHistory == null) {
            locationHistory = new FilteredList<>(
                    RequestHistoryManager.getInstance(), new LocationRequestFilter());
        }
        return locationHistory;
    }

    public static HistoryRequestEntry getRequestEntry(Request req) {
        // Returns null when the request has no entry.
        return RequestHistoryManager.getInstance().getRequestEntry(req);
    }

    public static void touchRequest(Request req) {
        // The result is discarded. On the first call, this still creates the manager singleton and
        // loads its history.
        RequestHistoryManager.getInstance().getRequestEntry(req);
    }

    public static void addRequest(Request req) {
        RequestHistoryManager.getInstance().add(req);
    }

    public static void reloadRequests() {
        RequestHistoryManager.getInstance().reload();
    }

}

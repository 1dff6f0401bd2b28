/*
 * HistoryManager for connection and station board requests, keyed by the locations and one int
 * parameter. Stored values are copies built by copyRequest, and whether connection options are
 * kept depends on an app setting. The shared instance returned by getInstance uses
 * FavoriteConnectionStore as its backend.
 */
package de.talnolor.data.history;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.app.AppSettings;
import de.talnolor.data.request.Request;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.utils.StringUtils;

public class RequestHistory extends HistoryManager<Request> {

    private static RequestHistory instance;

    RequestHistory(HistoryBackend backend) {
        super(backend);
    }

    public static RequestHistory getInstance() {
        if (instance == null) {
            instance = new RequestHistory(FavoriteConnectionStore.getInstance());
        }
        return instance;
    }

    @Override
    @NonNull
    protected String getKey(@NonNull Request req) {
        if (req instanceof ConnectionRequest) {
            return connectionKey((ConnectionRequest) req);
        } else if (req instanceof StationBoardRequest) {
            return stationBoardKey((StationBoardRequest) req);
        } else {
            // Any other Request subtype throws, so add, remove and getEntry fail for it.
            throw new IllegalArgumentException("TalnolorRequestParams subtype not supported");
        }
    }

    private String connectionKey(@NonNull ConnectionRequest req) {
        if (req.getLocation() == null || req.getDestination() == null) {
            // If the origin or destination is missing, the key is empty, so all such requests
            // share one key.
            return "";
        }
        // locations of type 98 are keyed as the current position
        String from = req.getLocation().getKey();
        from = req.getLocation().getType() == 98 ? "current pos" : from;
        String to = req.getDestination().getKey();
        to = req.getDestination().getType() == 98 ? "current pos" : to;

        // The third part is int param 207, written as a decimal string.
        return StringUtils.join(new String[]{from, to, String.valueOf(req.getIntParam(207))});
    }

    private String stationBoardKey(@NonNull StationBoardRequest req) {
        // Keyed by the origin's key and int param 131.
        return StringUtils.join(new String[]{req.getLocation().getKey(), String.valueOf(req.getIntParam(131))});
    }

    @NonNull
    protected HistoryEntry<Request> createRequestEntry(@NonNull Request req, @Nullable HistoryElement<Request> previous) {
        return super.createEntry(copyRequest(req), previous);
    }

    @Override
    @NonNull
    protected HistoryEntry<Request> createEntry(@NonNull Request req, @Nullable HistoryElement<Request> previous) {
        // Routes through createRequestEntry, so an override of that hook changes how every entry
        // is built, including entries rebuilt during reload.
        return createRequestEntry(req, previous);
    }

    @NonNull
    Request copyRequest(@NonNull Request request) {
        if (request instanceof ConnectionRequest) {
            // The setting defaults to true. When it is false, only the origin, destination and via
            // are kept, and the fourth argument is null.
            if (!AppSettings.getInstance()
                    .getBoolean("HISTORY_STORE_REQUEST_OPTIONS", true)) {
                ConnectionRequest req = (ConnectionRequest) request;
                return new ConnectionRequest(
                        request.getLocation(), req.getDestination(), req.getVia(), null);
            }
            return new ConnectionRequest(
                    (ConnectionRequest) request);
        } else if (request instanceof StationBoardRequest) {
            return new StationBoardRequest(
                    (StationBoardRequest) request);
        } else {
            // Unsupported subtypes are rejected here as well as in getKey.
            throw new IllegalArgumentException("TalnolorRequestParams subtype not supported");
        }
    }

}

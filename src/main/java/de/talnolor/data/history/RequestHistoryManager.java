package de.talnolor.data.history;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.data.request.Request;
import de.talnolor.data.request.relation.ConnectionInfo;
import de.talnolor.data.request.relation.RelationInfo;
import de.talnolor.utils.Clock;

/**
 * Shared request history whose elements are RequestEntry objects, backed by
 * RelationHistoryManager. setConnectionInfo and setRelation each look up the existing entry,
 * rebuild it with its favorite flag and timestamp, attach the new data (which clears the other
 * kind), stamp the current time and store it. Both creation hooks end in this class's createEntry.
 */
public class RequestHistoryManager extends RequestHistory {

    private static RequestHistoryManager instance;

    @NonNull
    @Override
    protected HistoryEntry<Request> createRequestEntry(@NonNull Request req, @Nullable HistoryElement<Request> previous) {
        // This class's createEntry does not call createRequestEntry, so redirecting here causes no
        // recursion.
        return createEntry(req, previous);
    }

    private RequestHistoryManager() {
        // The backend's load returns RequestEntry objects, so entries loaded by reload already
        // have the type that getRequestEntry casts to.
        super(RelationHistoryManager.getInstance2());
    }

    public static RequestHistoryManager getInstance() {
        if (instance == null) {
            instance = new RequestHistoryManager();
        }
        return instance;
    }

    @Nullable
    public synchronized HistoryRequestEntry<Request> getRequestEntry(@Nullable Request req) {
        // Unchecked cast that relies on every map element being a RequestEntry. A null request
        // returns null.
        return (HistoryRequestEntry<Request>) super.getEntry(req);
    }

    public synchronized void setConnectionInfo(@NonNull ConnectionInfo info) {
        HistoryRequestEntry<Request> entry = getRequestEntry(info.getRequest());
        RequestEntry<Request> req = createEntry(info.getRequest(), entry);
        // The entry is rebuilt from the previous one, and the new info then replaces any
        // carried-over relation.
        req.setConnectionInfo(info);
        req.setTimestamp(Clock.getInstance().now());

        storeEntry(req);
    }

    public synchronized void setRelation(@NonNull RelationInfo relation) {
        HistoryRequestEntry<Request> entry = getRequestEntry(relation.getRequest());
        RequestEntry<Request> req = createEntry(relation.getRequest(), entry);
        req.setRelation(relation);
        req.setTimestamp(Clock.getInstance().now());

        storeEntry(req);
    }

    @NonNull
    @Override
    protected RequestEntry<Request> createEntry(@NonNull Request req, @Nullable HistoryElement<Request> previous) {
        // The key is computed from the copy, so it reflects what copyRequest kept.
        req = copyRequest(req);
        RequestEntry<Request> entry = new RequestEntry<>(getKey(req), req);
        // Without a previous RequestEntry, including when previous is null, the new entry starts
        // with no info, no favorite flag and timestamp 0.
        if (previous instanceof RequestEntry) {
            RequestEntry<Request> reqEntry = (RequestEntry<Request>) previous;
            // Both values are copied, but since the relation is set second, it is the one kept if
            // both were somehow present.
            entry.setConnectionInfo(reqEntry.getConnectionInfo())
                    .setRelation(reqEntry.getRelation())
                    .setTimestamp(previous.getTimestamp())
                    .setFavorite(previous.isFavorite());
        }
        return entry;
    }

}

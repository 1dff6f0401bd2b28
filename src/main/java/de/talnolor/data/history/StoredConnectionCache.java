/*
 * Central history of stored connections, keyed by connection id and loaded from
 * FavoriteConnectionSource. Entries carry flags that say which lists hold them; applyFlag adds a
 * flag, and setFlag strips one and deletes the entry when none remain. refreshKeys marks entries
 * whose expiration has passed. It runs before every getEntries and is repeated by the
 * ConnectionLiveData expiry check while the list is observed.
 */
package de.talnolor.data.history;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.app.MainConfig;
import de.talnolor.data.ConnectionRef;
import de.talnolor.data.ConnectionUtils;
import de.talnolor.data.DateTime;
import de.talnolor.utils.Clock;

import java.util.List;

public class StoredConnectionCache extends HistoryManager<ConnectionRef> {


    /**
     * Read once when the class loads; 43200 is the default handed to getInt for
     * STORED_CONNECTIONS_DELETE_AFTER.
     */
    private static final int deleteAfterSeconds =
            MainConfig.getInstance().getInt("STORED_CONNECTIONS_DELETE_AFTER", 43200);


    private static StoredConnectionCache instance;

    private StoredConnectionCache() {
        super(FavoriteConnectionSource.getInstance());
    }

    public static StoredConnectionCache getInstance() {
        if (instance == null)
            instance = new StoredConnectionCache();
        return instance;
    }

    @Override
    protected boolean isRemovable(@NonNull HistoryElement value) {

        // Only entries already marked expired can be dropped, and only once ConnectionUtils.getAge
        // for the connection reaches deleteAfterSeconds.
        if (value instanceof StoredConnection && ((StoredConnection) value).isExpired()) {


            DateTime now = new DateTime();
            ConnectionRef connection = (ConnectionRef) value.getValue();
            return (ConnectionUtils.getAge(connection, now) >= deleteAfterSeconds);
        }

        return false;
    }

    @NonNull
    @Override
    protected MutableLiveData<List<HistoryElement<ConnectionRef>>> createLiveData() {
        return new ConnectionLiveData(this);
    }

    @NonNull
    @Override
    public synchronized List<HistoryElement<ConnectionRef>> getEntries() {
        // always mark expired entries first
        refreshKeys();

        return super.getEntries();
    }

    synchronized void applyFlag(ConnectionUpdate connectionUpdate, int flag) {

        // look if exists
        ConnectionEntry oldEntry = (ConnectionEntry) getEntry(connectionUpdate.getConnection());

        HistoryElement<ConnectionRef> newEntry;
        // Example: a stored time span with getTime 60 and an update with 30 keep the stored
        // connection, request and time span. A null time span on either side, or an update of 60
        // or more, takes the updated connection, request and time span.
        if (oldEntry != null
                && oldEntry.getTimeSpan() != null
                && connectionUpdate.getTimeSpan() != null
                && connectionUpdate.getTimeSpan().getTime() < oldEntry.getTimeSpan().getTime()) {
            // keep the old entry if the new time span is smaller
            newEntry = createEntry(oldEntry.getValue(), oldEntry);
        } else {
            // createEntry copies flags and the expired mark from the old entry, so flags set by
            // other lists survive the update.
            newEntry = createEntry(connectionUpdate.getConnection(), oldEntry)
                    .setTimeSpan(connectionUpdate.getTimeSpan())
                    .setRequest(connectionUpdate.getRequest());
        }
        newEntry = ((ConnectionEntry) newEntry).addFlag(flag);

        // save
        storeEntry(newEntry);
    }

    synchronized void setFlag(ConnectionRef value, int flag) {

        HistoryElement<ConnectionRef> oldEntry = getEntry(value);
        // Unknown connections, and entries of another type, are left alone.
        if (!(oldEntry instanceof ConnectionEntry))
            return;

        ConnectionEntry newEntry = createEntry(oldEntry.getValue(), oldEntry);
        newEntry = newEntry.removeFlag(flag);

        // remove if empty
        if (newEntry.getFlags() == 0) {
            super.remove(value);
        } else {
            storeEntry(newEntry);
        }
    }

    @NonNull
    protected String getKey(@NonNull ConnectionRef value) {
        return value.getId();
    }

    @NonNull
    protected ConnectionEntry createEntry(@NonNull ConnectionRef value,
                                          @Nullable HistoryElement<ConnectionRef> oldEntry) {
        String key = getKey(value);
        ConnectionEntry entry = new ConnectionEntry(key, value);

        // Copying from the old entry carries its expired mark forward, so an update does not bring
        // an expired connection back.
        if (oldEntry instanceof StoredConnection) {
            StoredConnection conEntry = (StoredConnection) oldEntry;

            entry.setRequest(conEntry.getRequest())
                    .setTimeSpan(conEntry.getTimeSpan())
                    .setExpired(conEntry.isExpired())
                    .setFlags(conEntry.getFlags())
                    .setTimestamp(oldEntry.getTimestamp())
                    .setFavorite(oldEntry.isFavorite());
        }

        return entry;
    }

    // marks expired entries and returns the timestamp of the next expiry, or -1 if there is none
    final long refreshKeys() {
        long withoutFav = -1;

        long now = Clock.getInstance().now();

        // Reads through super.getEntries because this class's getEntries calls refreshKeys, which
        // would then recurse.
        List<HistoryElement<ConnectionRef>> list = super.getEntries();

        for (HistoryElement<ConnectionRef> elem : list) {
            ConnectionEntry entry = (ConnectionEntry) elem;

            if (!entry.isExpired()) {
                long expiryTime = entry.getExpiration();
                // Entries whose expiration has passed are stored again marked expired; the rest
                // keep the smallest future expiration, so the result is the next moment the list
                // changes, or -1. Example: pending expirations at now+2000 and now+5000 return
                // now+2000.
                if (expiryTime <= now) {
                    // mark as expired
                    storeEntry(createEntry(entry.getValue(), entry).setExpired(true));
                } else if (withoutFav == -1 || expiryTime <= withoutFav) {
                    withoutFav = expiryTime;
                }

            }
        }

        return withoutFav;
    }
}

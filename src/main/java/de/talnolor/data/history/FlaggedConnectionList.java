/*
 * View of StoredConnectionCache holding only the entries with one flag, ordered by
 * ConnectionComparator. applyUpdate adds that flag, while remove and refresh strip it through
 * setFlag. The cache deletes an entry only once no flag remains, so an entry with several flags
 * stays in the other lists.
 */
package de.talnolor.data.history;

import android.support.annotation.Nullable;

import de.talnolor.data.ConnectionRef;

class FlaggedConnectionList extends FilteredList<ConnectionRef> {

    private final int flags;

    FlaggedConnectionList(int flags) {
        super(StoredConnectionCache.getInstance(), new FlagFilter(flags), new ConnectionComparator());
        this.flags = flags;
    }

    public void applyUpdate(ConnectionUpdate update) {
        StoredConnectionCache.getInstance().applyFlag(update, flags);
    }

    @Override
    public void remove(@Nullable ConnectionRef value) {
        StoredConnectionCache.getInstance().setFlag(value, flags);
    }

    /**
     * Clears this list's flag on the connection.
     */
    public void applyRemoval(@Nullable ConnectionRef connection) {
        remove(connection);
    }

    @Override
    public void refresh() {
        // clear this list's flag on all of its entries
        for (HistoryElement<ConnectionRef> entry : getEntries()) {
            StoredConnectionCache.getInstance().setFlag(entry.getValue(), flags);
        }
    }
}

/*
 * Provides one shared, lazily created connection history on top of FlaggedConnectionList. Updates
 * for a connection that is not yet listed, and removals of a connection that is listed, trigger a
 * refresh of the list. The static helpers contains and update act on the shared instance.
 * Restoring a removed selection is disabled for this list.
 */
package de.talnolor.data.history;

import android.support.annotation.Nullable;

import de.talnolor.data.ConnectionRef;
import de.talnolor.data.DateTime;

import java.util.List;

public class ConnectionHistory extends FlaggedConnectionList {

    private static ConnectionHistory instance;

    private ConnectionHistory() {
        super(1);
    }

    public static ConnectionHistory getInstance() {
        if (instance == null) {
            instance = new ConnectionHistory();
        }
        return instance;
    }

    @Override
    public void applyUpdate(ConnectionUpdate update) {
        List<HistoryElement<ConnectionRef>> entries = getEntries();
        // Refreshes first only when the list already has entries and does not contain this
        // connection. With an empty list, the update goes straight to the superclass.
        if (entries.size() > 0 && getEntry(update.getConnection()) == null) {
            refresh();
        }

        super.applyUpdate(update);
    }

    @Override
    public void restoreSelected() {
    }

    @Override
    public void applyRemoval(@Nullable ConnectionRef connection) {
        // Nothing is removed here directly. A refresh runs only if the connection is currently
        // present, otherwise the call has no effect.
        HistoryElement<ConnectionRef> item = getEntry(connection);
        if (item != null) {
            refresh();
        }
    }

    public static boolean contains(ConnectionRef connection) {
        return getInstance().getEntry(connection) != null;
    }

    /**
     * Stores the connection again, as loaded at the given time.
     */
    public static void update(ConnectionRef connection, DateTime time) {
        // Wraps the connection and time in a ConnectionUpdate whose first argument is null, then
        // routes it through applyUpdate above.
        getInstance().applyUpdate(new ConnectionUpdate(null, connection, time));
    }

    public HistoryElement<ConnectionRef> getLatest() {
        List<HistoryElement<ConnectionRef>> items = getEntries();
        // Returns the first element of getEntries, or null when the list is empty. Which element
        // counts as latest depends on the order that getEntries returns.
        return items.size() > 0 ? items.get(0) : null;
    }

}

/*
 * Keeps the one connection currently marked active in a ConnectionStorage file named
 * "active_connections", shared through a lazily created singleton. At construction the active id
 * is taken from the first stored id. Each add deletes the previous active entry, stores the new
 * one, sends it through WearDataSync when WearSupport.isAvailable() and then records its id.
 * remove only acts on the id currently held as active.
 */
package de.talnolor.data.history;

import de.talnolor.storage.ConnectionStorage;
import de.talnolor.storage.StoredConnectionData;
import de.talnolor.utils.WearSupport;
import de.talnolor.wear.WearDataSync;

import java.util.List;

class ActiveConnectionStore extends ConnectionStorage {

    private static ActiveConnectionStore instance;

    private String activeId;

    private ActiveConnectionStore(String fileName) {
        super(fileName);
        List<String> active = getIds();
        // only the first stored connection is tracked as the active one
        if (active.size() > 0)
            activeId = active.get(0);
    }

    public static ActiveConnectionStore getInstance() {
        if (instance == null) {
            instance = new ActiveConnectionStore("active_connections");
        }
        return instance;
    }

    @Override
    public void add(StoredConnectionData contact) {

        // remove the previously active connection, if any
        if (activeId != null)
            remove(activeId);

        super.add(contact);

        if (WearSupport.isAvailable()) {
            WearDataSync.getInstance()
                    .sendDashboardConnection(contact.connection, null);
        }

        activeId = contact.id;
    }

    @Override
    public boolean remove(String id) {
        if (activeId != null && activeId.equals(id)) {

            boolean removed = super.remove(id);
            if (removed)
                activeId = null;

            return removed;
        }
        // Any other id returns false without touching storage, so entries not held as active stay
        // stored.
        return false;
    }
}

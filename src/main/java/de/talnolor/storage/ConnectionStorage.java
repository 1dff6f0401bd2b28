package de.talnolor.storage;

import de.talnolor.utils.ByteArrayTools;

import java.util.List;

/**
 * Connections kept under their ids in one key-value store, each serialized as Base64 text.
 */
public class ConnectionStorage {

    private final String fileName;

    public ConnectionStorage(String fileName) {
        this.fileName = fileName;
    }

    private KeyValueStore getStore() {
        return StorageProvider.getStore(fileName);
    }

    public List<String> getIds() {
        return getStore().getKeys();
    }

    /**
     * @return the stored connection, or null if there is none under the id
     */
    public StoredConnectionData get(String id) {
        String serialized = getStore().get(id);
        return serialized != null ? ByteArrayTools.<StoredConnectionData>deserializeFromBase64(serialized) : null;
    }

    public void add(StoredConnectionData data) {
        getStore().put(data.id, ByteArrayTools.serializeToBase64(data));
    }

    /**
     * @return true if a connection was stored under the id
     */
    public boolean remove(String id) {
        KeyValueStore store = getStore();
        if (!store.contains(id)) {
            return false;
        }
        store.remove(id);
        return true;
    }
}

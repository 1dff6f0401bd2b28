package de.talnolor.data.history;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.data.DateTime;
import de.talnolor.data.request.Request;
import de.talnolor.data.request.relation.ConnectionInfo;
import de.talnolor.data.request.relation.RelationInfo;
import de.talnolor.storage.KeyValueStore;
import de.talnolor.storage.StorageProvider;

/**
 * History backend that keeps requests in the "relation_rp" store and extra data in
 * "relation_data", under the entry key plus a suffix. load wraps the base element in a
 * RequestEntry and adds any stored connection info or relation. save writes the base data and then
 * queues a RelationSaveTask. One lazily created instance, returned by getInstance2, backs
 * RequestHistoryManager.
 */
class RelationHistoryManager extends FavoriteConnectionStore {

    private static RelationHistoryManager instance;

    @Nullable
    @Override
    public HistoryElement load(@NonNull String key) {
        // Delegating here means HistoryManager.reload receives RequestEntry instances, which
        // RequestHistoryManager later casts to.
        return loadRelation(key);
    }

    static RelationHistoryManager getInstance2() {
        if (instance == null) {
            instance = new RelationHistoryManager();
        }
        return instance;
    }

    @NonNull
    @Override
    protected KeyValueStore getRequestStore() {
        return StorageProvider.getStore("relation_rp");
    }

    @NonNull
    @Override
    protected KeyValueStore getDataStore() {
        return StorageProvider.getStore("relation_data");
    }

    @Override
    public void save(@NonNull HistoryElement<Request> entry) {
        super.save(entry);
        // The base save runs first. Connection info and the relation are written afterwards on
        // StoreExecutor.
        StoreExecutor.execute(new RelationSaveTask(this, entry));
    }

    @Nullable
    public HistoryRequestEntry loadRelation(@NonNull String key) {
        HistoryElement<Request> elem = super.load(key);
        if (elem == null) {
            return null;
        }

        RequestEntry<Request> entry = new RequestEntry<>(elem.getKey(), elem.getValue());
        entry.setTimestamp(elem.getTimestamp()).setFavorite(elem.isFavorite());

        KeyValueStore store = getDataStore();
        // Connection info is restored only when both values exist. READY_TIME must be the decimal
        // millisecond string that RelationSaveTask writes, or Long.parseLong throws.
        if (store.contains(key + "URL") && store.contains(key + "READY_TIME")) {
            String url = store.get(key + "URL");
            DateTime readyTime = new DateTime().setTime(Long.parseLong(store.get(key + "READY_TIME")));
            entry.setConnectionInfo(new ConnectionInfo(elem.getValue(), url, readyTime));
        }

        // Read after the connection info. If both are stored, setRelation clears the connection
        // info, so the relation wins.
        if (store.contains(key + "RELATION")) {
            RelationInfo relation = new RelationInfo(elem.getValue());
            relation.setTarget(store.get(key + "RELATION"));
            entry.setRelation(relation);
        }

        return entry;
    }

}

/*
 * Keeps history elements in an in-memory map from key to element, mirrors it in a HistoryBackend
 * and publishes an unmodifiable snapshot through LiveData. Construction calls reload, which loads
 * every backend key, moves entries to their current key, trims and publishes. Mutating methods
 * change the map, republish and then save or delete in the backend. The most recently removed
 * element is kept in selectedLiveData so that restoreSelected can put it back. Subclasses supply
 * getKey and may override createEntry, isRemovable and createLiveData. Because reload runs inside
 * the constructor, these overrides run before the subclass's own field initializers.
 */
package de.talnolor.data.history;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location2;
import de.talnolor.utils.Clock;
import de.talnolor.utils.Resolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class HistoryManager<T> implements HistoryStore<T> {

    /**
     * Package-visible so that HistoryEntryComparator can look up elements. After refreshKeys, each
     * key equals getKey of its element's value.
     */
    final Map<String, HistoryElement<T>> entryMap = new HashMap<>();
    private final HistoryBackend<T> store;
    /**
     * createLiveData is called during field initialization, before the constructor body and before
     * reload.
     */
    private final MutableLiveData<List<HistoryElement<T>>> entriesLiveData = createLiveData();
    private final MutableLiveData<HistoryElement<T>> selectedLiveData = new MutableLiveData<>();
    /**
     * Replaced by publishEntries on every publish and never changed in place, so callers can keep
     * and iterate a returned list.
     */
    private List<HistoryElement<T>> entries;

    /**
     * A value of -1, the default, means there is no size limit.
     */
    private final int maxSize = MainConfig.getInstance().getInt("MAX_HISTORY", -1);

    HistoryManager(HistoryBackend<T> store) {
        this.store = store;

        reload();
    }

    @NonNull
    protected MutableLiveData<List<HistoryElement<T>>> createLiveData() {
        return new MutableLiveData<>();
    }

    /**
     * Clears the map first, so the backend is the only source. Keys for which the backend returns
     * null are dropped later by refreshKeys.
     */
    public synchronized void reload() {

        entryMap.clear();

        for (String key : store.getKeys()) {
            HistoryElement<T> element = store.load(key);
            entryMap.put(key, element);
        }

        // Keys are corrected before trimming, so trimming and the backend deletions it makes work
        // on current keys.
        refreshKeys();
        trimEntries();

        publishEntries();

    }

    /**
     * First drops every element that isRemovable accepts, which in the base class is none. Then,
     * if the map holds more than maxSize entries, it sorts the keys by EntryOrder and keeps the
     * first maxSize non-favorites. For example, with maxSize 2 and sorted keys A (favorite), B, C,
     * D, it keeps A, B and C and deletes D. Favorites are never counted or removed, so the map can
     * stay larger than maxSize.
     */
    private void trimEntries() {

        List<String> entries = new ArrayList<>(entryMap.keySet());
        for (String key : entries) {
            HistoryElement<T> element = entryMap.get(key);
            if (isRemovable(element)) {
                entryMap.remove(key);
                store.delete(key);
            }
        }
        entries = new ArrayList<>(entryMap.keySet());

        if (entryMap.size() <= maxSize || maxSize == -1) {
            return;
        }

        // keep at most maxSize non-favorite entries, in the given order
        EntryOrder<T> order = new EntryOrder<>();
        Collections.sort(entries, new HistoryEntryComparator(this, order));
        // Counts how many non-favorite slots are still free. Once it reaches 0, every further
        // non-favorite is deleted.
        int remove = maxSize;
        for (int i = 0; i < entries.size(); i++) {
            HistoryElement<T> element = entryMap.get(entries.get(i));
            if (element.isFavorite()) {
                continue;
            }

            if (remove == 0) {
                entryMap.remove(entries.get(i));
                store.delete(entries.get(i));
            } else {
                remove--;
            }
        }
    }

    /**
     * Moves entries stored under an outdated key to their current key
     * and drops keys without an entry.
     */
    private void refreshKeys() {
        // Iterates over a copy because the loop removes and adds map keys.
        Set<String> keys = new HashSet<>(entryMap.keySet());
        for (String key : keys) {
            HistoryElement<T> element = entryMap.get(key);

            if (element == null) {
                entryMap.remove(key);
                store.delete(key);
                continue;
            }

            T value = element.getValue();

            if (key.equals(getKey(value))) {
                continue;
            }

            // The rebuilt entry keeps its favorite flag and timestamp. It is saved under the new
            // key before the old key is deleted. If the new key already exists, that entry is
            // replaced.
            HistoryElement<T> entry = createEntry(value, element);
            entryMap.put(entry.getKey(), entry);
            store.save(entry);
            entryMap.remove(key);
            store.delete(key);
        }
    }

    @NonNull
    protected HistoryEntry<T> createEntry(@NonNull T value, @Nullable HistoryElement<T> previous) {
        // Without a previous element, the favorite flag is false and the timestamp is 0.
        HistoryEntry<T> entry = new HistoryEntry<>(getKey(value), value);
        if (previous != null) {
            entry.setFavorite(previous.isFavorite()).setTimestamp(previous.getTimestamp());
        }

        return entry;
    }

    private void publishEntries() {
        // The snapshot follows HashMap iteration order, so it is not sorted. postValue delivers it
        // to observers later on the main thread, while getEntries sees the new list at once.
        entries = Collections.unmodifiableList(new ArrayList<>(entryMap.values()));
        entriesLiveData.postValue(entries);
    }

    @Override
    @NonNull
    public synchronized List<HistoryElement<T>> getEntries() {
        return entries;
    }

    @Override
    @NonNull
    public LiveData<List<HistoryElement<T>>> getEntriesLiveData() {
        return entriesLiveData;
    }

    @Override
    @Nullable
    public synchronized HistoryElement<T> getEntry(@Nullable T value) {
        // Lookup is by key, so any value with the same key finds the stored element, even if it is
        // a different instance.
        return value != null ? entryMap.get(getKey(value)) : null;
    }

    @Override
    @NonNull
    public LiveData<HistoryElement<T>> getEntryLiveData(@Nullable T value) {
        // Each call returns a new LiveData that re-evaluates the lookup every time the entries are
        // published.
        return Transformations.map(entriesLiveData, new HistoryLiveDataMapper(this, value));
    }

    @NonNull
    @Override
    public LiveData<HistoryElement<T>> getSelectedLiveData() {
        return selectedLiveData;
    }

    public synchronized void add(@Nullable T value) {
        if (value == null) {
            return;
        }

        HistoryElement<T> item = getEntry(value);
        HistoryEntry<T> entry = createEntry(value, item);
        // Keeps the existing favorite flag but always sets the timestamp to the current clock
        // time.
        entry.setTimestamp(Clock.getInstance().now());

        storeEntry(entry);
    }

    protected abstract @NonNull String getKey(@NonNull T value);

    protected boolean isRemovable(@NonNull HistoryElement<T> element) {
        return false;
    }

    /**
     * Not synchronized itself, so callers in this class hold the lock. Observers get the new list
     * before the backend save happens.
     */
    void storeEntry(@NonNull HistoryElement<T> entry) {
        entryMap.put(entry.getKey(), entry);
        publishEntries();
        store.save(entry);
    }

    @Override
    public synchronized void remove(@Nullable T value) {
        if (value == null) {
            return;
        }

        String key = getKey(value);
        HistoryElement<T> item = entryMap.get(key);

        // The removed element, which is null if the key was absent, replaces any earlier selection
        // as the candidate for restoreSelected.
        selectedLiveData.postValue(item);
        entryMap.remove(key);
        publishEntries();
        store.delete(key);
    }

    @Override
    public synchronized void restoreSelected() {
        // Reads the value last set on the LiveData. A postValue from remove appears here only
        // after it has been dispatched.
        HistoryElement<T> selected = selectedLiveData.getValue();
        if (selected == null) {
            return;
        }

        String key = getKey(selected.getValue());
        // If an entry with the same key has been added since the removal, nothing is restored and
        // the selection stays.
        if (entryMap.containsKey(key)) {
            return;
        }

        selectedLiveData.postValue(null);
        storeEntry(selected);
    }

    @Override
    public synchronized void clearSelected() {
        selectedLiveData.postValue(null);
    }

    public synchronized void setFavorite(@Nullable T value, boolean isFavorite) {
        if (value == null) {
            return;
        }

        HistoryElement<T> item = getEntry(value);

        // No change is made when unfavoriting an absent value or when the state already matches.
        // Otherwise a new entry is created with the requested state and the current time, for
        // example when an absent value is favorited.
        if (item == null && !isFavorite) {
            return;
        } else if (item != null && isFavorite == item.isFavorite()) {
            return;
        }

        HistoryEntry<T> entry = createEntry(value, item);
        entry.setFavorite(isFavorite);
        entry.setTimestamp(Clock.getInstance().now());

        storeEntry(entry);
    }

    public synchronized void addAll(@NonNull List<T> values) {
        // Walks the list from the end and gives out counter timestamps 0, 1, 2 and so on, not
        // clock time. With [A, B, C] all new, C gets 0, B gets 1 and A gets 2. Keys already
        // present are skipped and use no number.
        long now = 0L;
        for (int i = values.size() - 1; i >= 0; i--) {
            T value = values.get(i);
            String key = getKey(value);
            if (!entryMap.containsKey(key)) {
                HistoryEntry<T> entry = createEntry(value, null);
                entry.setTimestamp(now++);
                entryMap.put(entry.getKey(), entry);
                store.save(entry);
            }
        }

        // Publishes only if at least one value was added.
        if (now > 0) {
            publishEntries();
        }
    }

    @NonNull
    public synchronized Map<String, Location2> collectMap(@NonNull Resolver<T> resolver) {
        // The resolver fills a fresh map from every published entry. This map is what resolveAll
        // expects.
        Map<String, Location2> poiMap = new HashMap<>();

        for (HistoryElement<T> element : getEntries()) {
            T value = element.getValue();
            resolver.collect(value, poiMap);
        }

        return poiMap;
    }

    public synchronized void resolveAll(@NonNull Resolver<T> resolver,
                                        @NonNull Map<String, Location2> poiMap, boolean forceStation) {

        // With an empty map nothing is done, and refreshKeys and publishing are skipped as well.
        if (poiMap.size() == 0) {
            return;
        }

        List<String> removed = new ArrayList<>();
        // Iterates the published snapshot, so changing entryMap inside the loop does not disturb
        // the iteration.
        for (HistoryElement<T> element : getEntries()) {
            T value = element.getValue();
            value = resolver.resolve(value, poiMap, forceStation);

            // A null from the resolver deletes the entry. An unchanged reference (compared with
            // !=) leaves it alone. A new value replaces it, and the old key is deleted when the
            // key changes.
            if (value == null) {
                removed.add(element.getKey());
            } else if (value != element.getValue()) {
                HistoryElement<T> updated = createEntry(value, element);
                entryMap.put(updated.getKey(), updated);
                store.save(updated);
                if (!updated.getKey().equals(element.getKey())) {
                    entryMap.remove(element.getKey());
                    store.delete(element.getKey());
                }
            }
        }

        for (String key : removed) {
            entryMap.remove(key);
            store.delete(key);
        }

        // Keys are corrected once more before a single publish of the final state.
        refreshKeys();
        publishEntries();
    }

}

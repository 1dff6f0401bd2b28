package de.talnolor.data.takemethere;

import de.talnolor.storage.KeyValueStore;
import de.talnolor.storage.StorageProvider;
import de.talnolor.utils.ByteArrayTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The take-me-there destinations, kept serialized in the key-value store "takemethere" and read
 * in the order of their positions.
 */
public class TakeMeThereStore {

    private static final TakeMeThereStore INSTANCE = new TakeMeThereStore();

    public static TakeMeThereStore getInstance() {
        return INSTANCE;
    }

    private List<TakeMeThereItem> load() {
        KeyValueStore store = StorageProvider.getStore("takemethere");
        List<TakeMeThereItem> items = new ArrayList<>();
        for (String key : store.getKeys()) {
            items.add(ByteArrayTools.<TakeMeThereItem>deserializeFromBase64(store.get(key)));
        }
        Collections.sort(items, new Comparator<TakeMeThereItem>() {
            @Override
            public int compare(TakeMeThereItem a, TakeMeThereItem b) {
                return Integer.compare(a.getPosition(), b.getPosition());
            }
        });
        return items;
    }

    /**
     * @return the number of destinations, one per stored key, without reading them
     */
    public int size() {
        return StorageProvider.getStore("takemethere").size();
    }

    /**
     * @return all destinations, in the order of their positions
     */
    public List<TakeMeThereItem> getAll() {
        return load();
    }

    public TakeMeThereItem get(int index) {
        return load().get(index);
    }
}

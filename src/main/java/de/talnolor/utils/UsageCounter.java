package de.talnolor.utils;

import de.talnolor.storage.KeyValueStore;
import de.talnolor.storage.StorageProvider;

/**
 * Counts how often the app's features are used, in the store "usage" under the feature's number.
 */
public final class UsageCounter {

    private UsageCounter() {
    }

    /**
     * Adds the amount to the feature's count.
     */
    public static synchronized void count(int feature, int amount) {
        KeyValueStore store = StorageProvider.getStore("usage");
        String count = store.get(String.valueOf(feature));
        store.put(String.valueOf(feature), String.valueOf((count == null ? 0 : Integer.parseInt(count)) + amount));
    }
}

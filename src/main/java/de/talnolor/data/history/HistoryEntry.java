/*
 * Basic history element with a fixed key and value, plus a favorite flag and a timestamp that can
 * be changed. The timestamp starts at 0 and the flag starts as false. The package-private setters
 * return this, so HistoryManager.createEntry can copy both fields from a previous element in one
 * chain.
 */
package de.talnolor.data.history;

import android.support.annotation.NonNull;

class HistoryEntry<T> implements HistoryElement<T> {

    private final String key;
    private final T value;
    private boolean favorite;
    private long timestamp;

    HistoryEntry(String key, T value) {
        this.key = key;
        this.value = value;
    }

    @Override
    @NonNull
    public String getKey() {
        return key;
    }

    @Override
    @NonNull
    public T getValue() {
        return value;
    }

    @Override
    public boolean isFavorite() {
        return favorite;
    }

    HistoryEntry<T> setFavorite(boolean favorite) {
        this.favorite = favorite;
        return this;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    HistoryEntry<T> setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

}

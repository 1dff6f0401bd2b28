package de.talnolor.data.history;

import android.support.annotation.NonNull;

/**
 * One entry of a history: a value under its key, its favorite flag and when it was last used.
 */
public interface HistoryElement<T> {

    @NonNull
    String getKey();

    @NonNull
    T getValue();

    boolean isFavorite();

    long getTimestamp();
}

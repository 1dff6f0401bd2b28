/*
 * A store that a history manager reads and writes its entries through, addressed by string key.
 */
package de.talnolor.data.history;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Where a HistoryManager keeps its entries.
 */
public interface HistoryBackend<T> {

    Iterable<String> getKeys();

    /**
     * Null when nothing loads under the key.
     */
    @Nullable
    HistoryElement<T> load(@NonNull String key);

    void save(@NonNull HistoryElement<T> entry);

    void delete(@NonNull String key);
}

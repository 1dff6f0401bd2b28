package de.talnolor.data.history;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * A backend whose stores read and drop entries through get and remove.
 */
public interface KeyedStore<T> extends HistoryBackend<T> {

    @Nullable
    HistoryElement<T> get(@NonNull String key);

    void remove(@NonNull String key);

    @Nullable
    @Override
    default HistoryElement<T> load(@NonNull String key) {
        return get(key);
    }

    @Override
    default void delete(@NonNull String key) {
        remove(key);
    }
}

package de.talnolor.data.history;

import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

/**
 * A history's entries, live and as snapshots. A removed entry becomes the selection, which
 * restoreSelected puts back (undo).
 */
public interface HistoryStore<T> {

    @NonNull
    List<HistoryElement<T>> getEntries();

    @NonNull
    LiveData<List<HistoryElement<T>>> getEntriesLiveData();

    @Nullable
    HistoryElement<T> getEntry(@Nullable T value);

    @NonNull
    LiveData<HistoryElement<T>> getEntryLiveData(@Nullable T value);

    @NonNull
    LiveData<HistoryElement<T>> getSelectedLiveData();

    void remove(@Nullable T value);

    void restoreSelected();

    void clearSelected();
}

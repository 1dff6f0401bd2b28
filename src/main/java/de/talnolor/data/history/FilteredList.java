/*
 * Wraps another HistoryStore so that every list it hands out goes through the same filterAndSort
 * step, whether read through getEntries or observed through the mapped LiveData. Single-entry
 * lookups apply only the filter. Selection, removal and restore calls pass straight to the source.
 */
package de.talnolor.data.history;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Transformations;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A History Adapter that filters and sorts its elements based on filter and comparator.
 */
public class FilteredList<T> implements HistoryStore<T> {

    @NonNull
    private final HistoryStore<T> source;
    @Nullable
    private final Comparator<HistoryElement<T>> comparator;
    @Nullable
    final EntryFilter<T> filter;
    private final LiveData<List<HistoryElement<T>>> liveList;

    public FilteredList(@NonNull HistoryStore<T> source,
                        @Nullable EntryFilter<T> filter,
                        @Nullable Comparator<HistoryElement<T>> comparator) {

        this.source = source;
        this.filter = filter;
        this.comparator = comparator;

        // The mapped LiveData reruns filterAndSort through SortMapper on each list the source
        // emits, so observers never see an unfiltered or unsorted list.
        liveList = Transformations.map(this.source.getEntriesLiveData(), new SortMapper(this));
    }

    public FilteredList(@NonNull HistoryStore<T> source, @Nullable EntryFilter<T> filter) {
        // The two-argument form sorts with DefaultComparator; passing null to the three-argument
        // form keeps source order.
        this(source, filter, new DefaultComparator());
    }

    @NonNull
    @Override
    public List<HistoryElement<T>> getEntries() {
        return filterAndSort(source.getEntries());
    }

    @NonNull
    @Override
    public LiveData<List<HistoryElement<T>>> getEntriesLiveData() {
        return liveList;
    }

    @Nullable
    @Override
    public HistoryElement<T> getEntry(@Nullable T key) {

        HistoryElement<T> element = source.getEntry(key);

        if (filter != null && (element == null || !filter.accept(element)))
            return null;

        return element;
    }

    @NonNull
    @Override
    public LiveData<HistoryElement<T>> getEntryLiveData(@Nullable T key) {
        LiveData<HistoryElement<T>> element = source.getEntryLiveData(key);
        return Transformations.map(element, new FilterMapper(this));
    }

    @NonNull
    @Override
    public LiveData<HistoryElement<T>> getSelectedLiveData() {
        return source.getSelectedLiveData();
    }

    @Override
    public void remove(@Nullable T value) {

        source.remove(value);
    }

    @Override
    public void restoreSelected() {
        source.restoreSelected();
    }

    @Override
    public void clearSelected() {
        source.clearSelected();
    }

    /**
     * Removes from the source each entry that currently passes the filter, leaving rejected
     * entries in place.
     */
    public void refresh() {
        for (HistoryElement<T> entry : getEntries()) {
            source.remove(entry.getValue());
        }
    }

    List<HistoryElement<T>> filterAndSort(@Nullable List<HistoryElement<T>> value) {
        // A null source list yields an empty immutable list rather than null.
        if (value == null)
            return Collections.emptyList();

        List<HistoryElement<T>> list = applyFilter(value);

        // Sorting works on the copy made by applyFilter, so the source's own list is never
        // reordered, and callers get a read-only view.
        if (comparator != null)
            Collections.sort(list, comparator);

        return Collections.unmodifiableList(list);
    }

    @NonNull
    private List<HistoryElement<T>> applyFilter(@NonNull List<HistoryElement<T>> value) {

        // Copies even without a filter because the caller sorts the result in place.
        if (filter == null)
            return new ArrayList<>(value);

        List<HistoryElement<T>> filteredList = new ArrayList<>();

        for (HistoryElement<T> entry : value) {
            if (filter.accept(entry)) {
                filteredList.add(entry);
            }
        }

        return filteredList;
    }
}

/*
 * Maps a single live history element through the filter of its FilteredList.
 */
package de.talnolor.data.history;

import android.arch.core.util.Function;

class FilterMapper implements Function {

    final FilteredList owner;

    FilterMapper(FilteredList owner) {
        this.owner = owner;
    }

    @Override
    public Object apply(Object input) {
        return applyFilter((HistoryElement<Object>) input);
    }

    public HistoryElement applyFilter(HistoryElement element) {

        // With a filter, a null or rejected element becomes null; without one, the element passes
        // unchanged, even when null.
        if (owner.filter != null && (element == null || !owner.filter.accept(element)))
            return null;

        return element;
    }
}

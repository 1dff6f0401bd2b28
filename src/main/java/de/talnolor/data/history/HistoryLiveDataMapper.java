package de.talnolor.data.history;

import android.arch.core.util.Function;

import java.util.List;

/**
 * Used with Transformations.map: on each new entries list it ignores the list and returns the
 * manager's current element for the fixed value, or null when value is null or absent.
 */
class HistoryLiveDataMapper implements Function {

    final HistoryManager manager;
    final Object value;

    HistoryLiveDataMapper(HistoryManager manager, Object value) {
        this.manager = manager;
        this.value = value;
    }

    @Override
    public Object apply(Object items) {
        return lookup((List) items);
    }

    @SuppressWarnings("unchecked")
    public HistoryElement lookup(List items) {
        // The items argument is not used; the result comes from the manager's map at the moment of
        // each emission.
        return manager.getEntry(value);
    }

}

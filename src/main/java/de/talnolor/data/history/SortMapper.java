/*
 * Function given to Transformations.map that passes each list the source emits through
 * FilteredList.filterAndSort.
 */
package de.talnolor.data.history;

import android.arch.core.util.Function;

import java.util.List;

class SortMapper implements Function {

    final FilteredList owner;

    SortMapper(FilteredList owner) {
        this.owner = owner;
    }

    @Override
    public Object apply(Object input) {
        return mapList((List) input);
    }

    public List mapList(List input) {
        return owner.filterAndSort(input);
    }
}

package de.talnolor.data.history;

import android.arch.core.c.a;

import java.util.List;

/**
 * Sends each incoming list through the owner's filterAndSort, so the live list matches
 * getEntries().
 */
class SortMapper implements a {

    final FilteredList owner;

    SortMapper(FilteredList owner) {
        this.owner = owner;
    }

    @Override
    public Object a(Object input) {
        return mapList((List) input);
    }

    public List mapList(List input) {
        return owner.filterAndSort(input);
    }
}

/*
 * Sorts history entries by timestamp, newest first.
 */
package de.talnolor.data.history;

import java.util.Comparator;

/**
 * Newest entry first.
 */
class EntryOrder<T> implements Comparator<HistoryElement<T>> {

    @Override
    public int compare(HistoryElement<T> e1, HistoryElement<T> e2) {
        // The swapped arguments put larger timestamps first, e.g. 200 before 100.
        return Long.compare(e2.getTimestamp(), e1.getTimestamp());
    }
}

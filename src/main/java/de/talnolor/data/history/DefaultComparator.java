/*
 * Sorts history entries favorites first; entries whose favorite flags match fall through to
 * EntryOrder's newest-first rule.
 */
package de.talnolor.data.history;

import java.util.Comparator;

/**
 * Favorites first, then the newest entry first.
 */
class DefaultComparator<T> implements Comparator<HistoryElement<T>> {

    private final EntryOrder<T> order = new EntryOrder<>();

    @Override
    public int compare(HistoryElement<T> e1, HistoryElement<T> e2) {
        if (e1.isFavorite() != e2.isFavorite()) {
            // Reached only when exactly one of the two is a favorite.
            return e1.isFavorite() ? -1 : 1;
        }
        return order.compare(e1, e2);
    }
}

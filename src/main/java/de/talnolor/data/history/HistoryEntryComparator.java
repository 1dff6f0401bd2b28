package de.talnolor.data.history;

import java.util.Comparator;

/**
 * Orders the keys of a HistoryManager by looking up each key's element in the manager's entryMap
 * and passing both elements to an EntryOrder.
 */
class HistoryEntryComparator implements Comparator {

    final HistoryManager manager;
    final EntryOrder order;

    HistoryEntryComparator(HistoryManager manager, EntryOrder order) {
        this.manager = manager;
        this.order = order;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Raw Comparator, so anything other than a String throws a ClassCastException.
        return compareKeys((String) o1, (String) o2);
    }

    public int compareKeys(String k1, String k2) {
        // A key with no entry in the map is passed to the order as null.
        return order.compare(
                (HistoryElement) manager.entryMap.get(k1),
                (HistoryElement) manager.entryMap.get(k2));
    }

}

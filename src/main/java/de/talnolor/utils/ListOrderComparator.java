/*
 * Orders elements by their position in a given list and falls back to natural order only when
 * neither element is listed.
 */
package de.talnolor.utils;

import java.util.Comparator;
import java.util.List;

public class ListOrderComparator<T extends Comparable<T>> implements Comparator {

    private final List<T> order;

    @Override
    public int compare(Object o1, Object o2) {
        return compareByOrder((T) o1, (T)  o2);
    }

    public ListOrderComparator(List<T> order) {
        this.order = order;
    }

    public int compareByOrder(T o1, T o2) {
        int io1 = order.indexOf(o1);
        int io2 = order.indexOf(o2);

        if (io1 == -1 && io2 == -1) {
            return o1.compareTo(o2);
        }

        // An unlisted element has index -1, so it sorts before every listed element.
        return io1 - io2;
    }
}

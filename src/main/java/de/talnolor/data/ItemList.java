package de.talnolor.data;

/**
 * A read-only list of items.
 */
public interface ItemList<T> {

    int size();

    T get(int index);
}

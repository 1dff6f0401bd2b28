package be.ralvorio.ilisa.util;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for SparseArray.
 */
public class CollectionUtils {

    /**
     * The key under which the item is stored (compared by identity), or -1 if it is not there.
     */
    public static <T> int getIndex(SparseArray<T> array, T item) {
        int index = array.indexOfValue(item);
        return index < 0 ? -1 : array.keyAt(index);
    }

    /**
     * The values in ascending key order.
     */
    public static <T> List<T> asList(SparseArray<T> array) {
        List<T> list = new ArrayList<T>(array.size());
        for (int i = 0; i < array.size(); i++) {
            list.add(array.valueAt(i));
        }
        return list;
    }
}

package com.op.android.response;

import java.util.Comparator;

/**
 * Comparator class used in sorting the query key string.
 */
final class CaseInsensitiveComparator implements Comparator<Object> {
    @Override
    public int compare(Object o1, Object o2) {
        return compareIgnoreCase((String) o1, (String) o2);
    }

    public int compareIgnoreCase(String str1, String str2) {
        return str1.compareToIgnoreCase(str2);
    }
}

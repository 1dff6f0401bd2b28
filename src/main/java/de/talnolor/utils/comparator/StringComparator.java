package de.talnolor.utils.comparator;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders texts as the user's language sorts them; null comes first.
 */
public class StringComparator implements Comparator<String> {

    private final Collator collator = Collator.getInstance();

    @Override
    public int compare(String s1, String s2) {
        if (s1 == null || s2 == null) {
            return s1 == null ? (s2 == null ? 0 : -1) : 1;
        }
        return collator.compare(s1, s2);
    }
}

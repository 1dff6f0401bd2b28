/*
 * Orders suggestions by descending score, then ascending index, then name ignoring case.
 */
package de.talnolor.locationsearch;

import java.util.Comparator;

class SuggestionComparator implements Comparator {
    final SuggestionList owner;

    SuggestionComparator(SuggestionList owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        return compareItems((SuggestionItem) arg0, (SuggestionItem) arg1);
    }

    public int compareItems(SuggestionItem item0, SuggestionItem item1) {
        // Higher score comes first: scores 5 and 3 give 3 - 5 = -2, so the score-5 item sorts
        // ahead.
        int order = item1.score() - item0.score();
        if (order == 0)
            order = item0.index - item1.index; // keep original order

        if (order == 0)
            order = item0.name.compareToIgnoreCase(item1.name);  // if all else failed, sort by name

        return order;
    }
}

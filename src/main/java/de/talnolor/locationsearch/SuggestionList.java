/*
 * Suggestion list that merges entries for equal locations instead of duplicating them. Both add
 * and addAll route through mergeItem, and sort applies SuggestionComparator.
 */
package de.talnolor.locationsearch;

import android.content.Context;

import de.talnolor.data.Location2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class SuggestionList extends ArrayList<SuggestionItem> {

    private Context context;

    public SuggestionList(Context context) {
        this.context = context;
    }

    public void removeFrom(int listIndex) {
        // An index at or past the end leaves the list unchanged; otherwise every item from that
        // index on is removed.
        if (listIndex < this.size())
            removeRange(listIndex, this.size());
    }

    public void addItem(Location2 location, SuggestionOrigin origin) {
        super.add(new SuggestionItem(context, location, origin));
    }

    public SuggestionItem findItem(Location2 location) {
        for (int i = 0; i < this.size(); i++)
            if (get(i).location.equals(location))
                return get(i);
        return null;
    }

    @Override
    public boolean add(SuggestionItem item) {
        return mergeItem(item);
    }

    public boolean mergeItem(SuggestionItem item) {
        SuggestionItem existing = findItem(item.location);
        // A match against a FIXED item is not merged, so the new item is appended beside it.
        // Otherwise the flags are OR-ed, so a flag set on either copy survives.
        if (existing != null && existing.origin != SuggestionOrigin.FIXED) {
            existing.starred = existing.starred || item.starred;
            existing.recent = existing.recent || item.recent;
            existing.hasName = existing.hasName || item.hasName;
            existing.pinned = existing.pinned || item.pinned;
            if (item.hasName && existing.location.getDisplayName() == null)
                existing.location.setDisplayName(item.location.getDisplayName());
            return false;
        }
        return super.add(item);
    }

    @Override
    public boolean addAll(Collection c) {
        // An empty list takes the collection as it is, without merging items within it. A
        // non-empty list merges each item and always reports true.
        if (size() == 0)
            return addAllItems(c);
        for (SuggestionItem item : (Collection<SuggestionItem>) c)
            this.mergeItem(item);
        return true;
    }

    public boolean addAllItems(Collection<? extends SuggestionItem> c) {
        return super.addAll(c);
    }

    public void sort() {
        Collections.sort(this, new SuggestionComparator(this));
    }

}

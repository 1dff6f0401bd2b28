/*
 * Filters the chosen location history into suggestions. An entry must pass the owner's type filter
 * and match every query word. Each entry keeps its history position as its index, so ties sort in
 * history order.
 */
package de.talnolor.locationsearch;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.data.Location2;
import de.talnolor.data.RequestParams;
import de.talnolor.data.history.HistoryElement;

import java.util.List;

class HistorySuggestionTask extends SuggestionTask {

    final HistorySuggestions owner3;

    HistorySuggestionTask(HistorySuggestions owner) {
        super(owner);
        owner3 = owner;
    }

    @Override
    protected void search(@NonNull String query, @Nullable RequestParams journeyRequest) {
        setLoading(true);

        SuggestionList list = new SuggestionList(owner3.context);

        List<HistoryElement<Location2>> history = owner3.repo.getEntries();
        for (int j = 0; j < history.size(); j++) {
            HistoryElement<Location2> element = history.get(j);
            Location2 loc = element.getValue();
            if (owner3.accepts(loc) && SuggestionsBase.matchesAll(query, loc.getName())) {
                list.mergeItem(new SuggestionItem(owner3.context, loc, SuggestionOrigin.HISTORY, j));
                // no limit for empty query
                if (!query.isEmpty() && list.size() == owner3.maxResults)
                {
                    // The cap applies only to a non-empty query; with the default of 4, entries
                    // after the fourth match are not read. Because the check tests for equality
                    // after adding, a configured value below 1 never stops the loop.
                    break;
                }
            }
        }
        setLoading(false);
        publish(list);
    }
}

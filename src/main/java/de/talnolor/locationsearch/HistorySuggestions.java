/*
 * History-backed suggestion source. With minLength 0, an empty query still searches and lists all
 * accepted entries with no cap.
 */
package de.talnolor.locationsearch;

import android.content.Context;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location2;
import de.talnolor.data.history.History;
import de.talnolor.data.history.HistoryStore;

public class HistorySuggestions extends SuggestionsBase {

    final HistoryStore<Location2> repo;
    final int maxResults = MainConfig.getInstance().getInt("LOCATION_SEARCH_MAX_HISTORY_RESULTS", 4);

    public HistorySuggestions(Context context, boolean requireFixed) {
        super(context, 100, 0, requireFixed, true);
        // With requireFixed set, the fixed-location history is searched, and accepts() also keeps
        // only type 1 entries.
        repo = requireFixed ? History.getFixedLocationHistory() : History.getLocationHistory();
    }

    @Override
    protected SuggestionTask createTask() {
        return new HistorySuggestionTask(this);
    }


}

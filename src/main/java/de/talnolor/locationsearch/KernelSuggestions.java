/*
 * Kernel-backed suggestion source with a 100 ms delay and a one-character minimum; it accepts only
 * type 1 locations and ignores origin changes.
 */
package de.talnolor.locationsearch;

import android.content.Context;

import de.talnolor.app.MainConfig;

public class KernelSuggestions extends SuggestionsBase {

    final int maxResults = MainConfig.getInstance().getInt("LOCATION_SEARCH_MAX_KERNEL_RESULTS", 2);

    public KernelSuggestions(Context context) {
        super(context, 100, 1, true, true);
    }

    @Override
    protected SuggestionTask createTask() {
        return new KernelSuggestionTask(this);
    }

}

/*
 * Runs a KernelSearch for the query text and publishes the accepted results in kernel order, using
 * each result's position as its index.
 */
package de.talnolor.locationsearch;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.app.AppSettings;
import de.talnolor.app.MainConfig;
import de.talnolor.data.Location2;
import de.talnolor.data.RequestParams;
import de.talnolor.data.kernel.KernelSearch;

import java.util.Vector;

class KernelSuggestionTask extends SuggestionTask {

    final KernelSuggestions owner4;

    KernelSuggestionTask(KernelSuggestions owner) {
        super(owner);
        owner4 = owner;
    }

    @Override
    protected void search(@NonNull String query, @Nullable RequestParams journeyRequest) {
        // Returns before touching loading or suggestions, so when the kernel is unavailable the
        // previously published list stays.
        if (!MainConfig.getInstance().isKernelAvailable())
            return;

        setLoading(true);

        Location2 loc = new Location2(query);
        // -1 is passed when unlimited search is on; otherwise the owner's configured cap is used,
        // which is 2 by default.
        int limit = AppSettings.getInstance().isUnlimitedSearch() ? -1 : owner4.maxResults;
        Vector<Location2> kernelResult = KernelSearch.search(loc, 1, false, limit);

        SuggestionList list = new SuggestionList(owner4.context);

        for (int j = 0; j < kernelResult.size(); j++) {
            Location2 loc2 = kernelResult.get(j);
            if (owner4.accepts(loc2)) {
                list.mergeItem(new SuggestionItem(owner4.context, loc2, SuggestionOrigin.KERNEL, j));
            }
        }

        setLoading(false);
        publish(list);
    }
}

package de.talnolor.ui.planner.combined;

import android.arch.lifecycle.LiveData;

import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.RequestResult;

/**
 * A bottom screen of the combined planner that shows the connections of a search; the planner
 * observes its results and the outcome of its last search.
 */
public interface ResultsViewModel {

    LiveData<ConnectionList> getResultData();

    LiveData<RequestResult> getStatusData();

    /**
     * Forgets the results of earlier searches.
     */
    void resetSources();
}

package de.talnolor.locationsearch;

import android.arch.lifecycle.LiveData;
import android.support.annotation.UiThread;

import de.talnolor.data.RequestParams;

/**
 * One source of location suggestions. Results, status and loading state are delivered through
 * LiveData.
 */
public interface SuggestionSource {

    /**
     * Set the query to search for.
     * <p>
     * This should always be called on the main thread.
     */
    @UiThread
    void setQuery(String query);

    /**
     * Sets all relevant information.
     */
    @UiThread
    void setOrigin(RequestParams journeyRequest);

    /**
     * Cancel an ongoing search.
     */
    @UiThread
    void cancel();

    /**
     * Values may be posted from worker threads, so observers see them later on the main thread.
     */
    LiveData<SuggestionList> getSuggestions();
    LiveData<String> getStatusText();
    LiveData<Boolean> getLoading();

}

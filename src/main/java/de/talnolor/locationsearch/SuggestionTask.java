/*
 * One scheduled search run for a SuggestionsBase. run skips when cancelled or when prepareRun
 * reports nothing new; otherwise it searches the snapshotted query and origin on the timer thread.
 */
package de.talnolor.locationsearch;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import de.talnolor.data.RequestParams;

import java.util.TimerTask;

abstract class SuggestionTask extends TimerTask {
    final SuggestionsBase owner;

    SuggestionTask(SuggestionsBase owner) {
        this.owner = owner;
    }

    volatile boolean cancelled;

    @Override
    public synchronized boolean cancel() {
        cancelled = true;
        return super.cancel();
    }

    @Override
    public void run() {
        if (cancelled)
            return;
        if (!owner.prepareRun())
            return;
        search(owner.lastQuery, owner.lastOrigin);
    }

    @WorkerThread
    protected abstract void search(@NonNull String query, @Nullable RequestParams journeyRequest);

    /**
     * Shares the task lock with cancel, so once cancel returns no later result is posted.
     * postValue is used because this runs off the main thread.
     */
    protected synchronized void publish(final SuggestionList suggestions) {
        if (!cancelled)
                owner.suggestionsData.postValue(suggestions);
    }

    protected synchronized void publishStatus(final String status) {
        if (!cancelled)
                owner.statusData.postValue(status);
    }

    protected synchronized void setLoading(final boolean loading) {
        if (!cancelled)
            owner.loadingData.postValue(loading);
    }
}

/*
 * Debounced suggestion search shared by the contact, history and kernel sources. setQuery and
 * setOrigin run on the main thread and call refresh, which cancels the current SuggestionTask and
 * schedules a new one on a Timer delayMs ahead. When the task fires, prepareRun copies query and
 * origin into lastQuery and lastOrigin, or skips the run if neither changed and no rerun is
 * marked. Observers receive results, status and loading state through the three LiveData fields.
 */
package de.talnolor.locationsearch;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

import de.talnolor.data.Location2;
import de.talnolor.data.RequestParams;
import de.talnolor.utils.Clock;

import java.util.Date;
import java.util.Timer;

public abstract class SuggestionsBase implements SuggestionSource {

    final Context context;
    private final int delayMs;
    private final int minLength;

    final boolean disabled;
    final boolean requireFixed;

    private SuggestionTask currentTask;

    @NonNull
    private String query = "";

    @Nullable
    private RequestParams origin;

    @Nullable
    private Timer timer = new Timer();

    SuggestionsBase(Context context, int timeout, int minLength, boolean requireFixed, boolean disabled) {
        this.context = context;
        this.delayMs = timeout;
        this.minLength = minLength;
        this.requireFixed = requireFixed;
        this.disabled = disabled;
        // LiveData setValue needs the main thread, so construction must happen there; observers
        // start with an empty list and loading set to false.
        suggestionsData.setValue(new SuggestionList(context));
        loadingData.setValue(false);
    }

    @Override
    public void setQuery(String query) {
        this.query = query == null ? "" : query;
        refresh();
    }

    @Override
    public void setOrigin(@NonNull RequestParams journeyRequest) {
        if (disabled)
            return;
        boolean changed = updateOrigin(journeyRequest);
        if (changed)
            refresh();
    }


    @Override
    @UiThread
    public void cancel() {
        if (currentTask != null)
            currentTask.cancel();
        if (timer != null)
            timer.cancel();
        // A later refresh creates a new Timer, because a cancelled Timer accepts no more tasks.
        timer = null;
    }


    MutableLiveData<SuggestionList> suggestionsData = new MutableLiveData<>();
    MutableLiveData<String> statusData = new MutableLiveData<>();
    MutableLiveData<Boolean> loadingData = new MutableLiveData<>();

    @Override
    public LiveData<SuggestionList> getSuggestions() {
        return suggestionsData;
    }


    @Override
    public LiveData<String> getStatusText() {
        return statusData;
    }

    @Override
    public LiveData<Boolean> getLoading() {
        return loadingData;
    }


    protected abstract SuggestionTask createTask();

    static boolean matchesAll(String query, String target) {
        // Every query word, split on non-word characters, must be a prefix of some target word, so
        // "main st" matches "Main Street 5". An empty query splits into one empty part, which
        // matches anything.
        String[] searchParts = query.trim().toLowerCase().split("\\W");
        for (String searchPart : searchParts)
            if (!matchesPrefix(searchPart, target))
                return false;
        return true;
    }

    private static boolean matchesPrefix(String searchPart, String target) {
        String[] targetParts = target.trim().toLowerCase().split("\\W");
        for (String targetPart : targetParts)
            if (targetPart.startsWith(searchPart))
                return true;
        return false;
    }

    boolean accepts(Location2 loc) {
        return !requireFixed || loc.getType() == 1;
    }

    @Nullable
    String lastQuery;

    @Nullable
    RequestParams lastOrigin;

    private boolean rerun;

    @UiThread
    private void refresh() {
        // cancel always sets the cancelled flag, which mutes a task that is already running. When
        // it was too late to stop that task, the rerun mark makes the next task search again even
        // for the same query.
        if (currentTask != null && !currentTask.cancel())
            markForRerun();

        statusData.postValue(null);

        // A query that is too short clears the list. The rerun mark lets the next long-enough
        // query search again even if it equals lastQuery, for example "a", then "", then "a".
        if (query.length() < minLength) {
            markForRerun();
            publishEmpty();
            return;
        }

        // A TimerTask can be scheduled only once, so each refresh builds a new task.
        currentTask = createTask();

        Date time = new Date(Clock.getInstance().now());
        time.setTime(time.getTime() + delayMs);
        if (timer == null)
            timer = new Timer();
        timer.schedule(currentTask, time);
    }

    /**
     * Makes the next run search even an unchanged query and origin. lastQuery stays, because a
     * running task may still be about to read it.
     */
    private synchronized void markForRerun() {
        rerun = true;
    }

    private void publishEmpty() {
        suggestionsData.postValue(new SuggestionList(context));
        statusData.postValue(null);
        loadingData.postValue(false);
    }

    private synchronized boolean updateOrigin(@NonNull RequestParams journeyRequest) {
        if (journeyRequest.equals(origin))
            return false;

        // When a change is already recorded but not yet taken by prepareRun, this returns false
        // and no refresh follows, so the next run picks up the new origin along with it. Only when
        // nothing was pending does an origin change alone trigger a refresh.
        boolean changed = hasChanged();
        origin = journeyRequest;
        return !changed;
    }

    final synchronized boolean prepareRun() {
        if (!hasChanged())
            return false;
        rerun = false;
        lastQuery = query;
        lastOrigin = origin;
        return true;
    }

    private boolean hasChanged() {
        return rerun || !query.equals(lastQuery)
                || (lastOrigin == null && origin != null)
                || (lastOrigin != null && !lastOrigin.equals(origin));
    }

}

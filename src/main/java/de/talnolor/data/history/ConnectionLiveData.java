package de.talnolor.data.history;

import android.arch.lifecycle.MutableLiveData;
import android.os.Handler;

import de.talnolor.data.ConnectionRef;

import java.util.List;

/**
 * Live list of stored connections that keeps an expiry check running while it is observed.
 * onActive creates a Handler and runs ExpiryCheckTask, which marks expired entries through the
 * owning cache and reposts itself for the next expiry, and onInactive cancels the pending check.
 */
class ConnectionLiveData extends MutableLiveData {

    Handler handler;
    final StoredConnectionCache owner;

    private Runnable refreshTask = new ExpiryCheckTask(this);

    ConnectionLiveData(StoredConnectionCache owner) {
        this.owner = owner;
    }


    @Override
    public void setValue(Object value) {
        setList((List<HistoryElement<ConnectionRef>>) value);
    }

    public void setList(List<HistoryElement<ConnectionRef>> value) {
        super.setValue(value);

        // refresh expiry
        if (hasActiveObservers()) {
            // Removing the pending run before running now keeps a single scheduled check for each
            // list value.
            handler.removeCallbacks(refreshTask);
            refreshTask.run();
        }
    }

    @Override
    protected void onActive() {
        handler = new Handler();

        // start expiry check
        refreshTask.run();
    }

    @Override
    protected void onInactive() {
        // cancel pending expiry check
        handler.removeCallbacks(refreshTask);

        // free handler
        handler = null;
    }
}

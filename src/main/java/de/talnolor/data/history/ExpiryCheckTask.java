/*
 * Recurring check posted on the ConnectionLiveData handler; each run marks expired entries through
 * StoredConnectionCache.refreshKeys.
 */
package de.talnolor.data.history;

import android.support.annotation.MainThread;

import de.talnolor.utils.Clock;

class ExpiryCheckTask implements Runnable {

    final ConnectionLiveData owner;

    ExpiryCheckTask(ConnectionLiveData owner) {
        this.owner = owner;
    }

    @MainThread
    @Override
    public void run() {
        long nextExpiryTimestamp = owner.owner.refreshKeys();

        // start next check
        if (nextExpiryTimestamp > 0) {
            // refreshKeys returns -1 when nothing is left to expire, which ends the chain;
            // otherwise the wait until the nearest expiry is handed to postDelayed, which treats
            // it as milliseconds.
            long delay = nextExpiryTimestamp - Clock.getInstance().now();
            owner.handler.postDelayed(this, delay);
        }
    }
}

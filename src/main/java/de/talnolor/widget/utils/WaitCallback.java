/*
 * Location callback that stores its outcome in the shared LocationFinder state and wakes one
 * thread waiting on that state's lock. A missing location service gets a single delayed retry
 * before the waiter is woken.
 */
package de.talnolor.widget.utils;

import de.talnolor.location.LocationCallback;
import de.talnolor.location.LocationErrorCode;
import de.talnolor.location.LocationResult;
import de.talnolor.location.LocationService;

/**
 * Callback, der den wartenden Thread über das Ergebnis der Abfrage benachrichtigt
 */
class WaitCallback implements LocationCallback {
    private boolean waited;
    final LocationFinder state;
    private final LocationService listener;

    WaitCallback(LocationFinder state, LocationService listener) {
        this.state = state;
        this.listener = listener;
    }

    @Override
    public synchronized void onError(LocationErrorCode errorCode) {
        // The waited flag limits the retry to one; a second ERR_NO_SERVICE or any other error
        // wakes the waiter.
        if (errorCode == LocationErrorCode.ERR_NO_SERVICE && !waited) {
            waited = true;
            try {
                // wait briefly for the service, then retry once
                wait(500);
            } catch (Exception ignored) {
            }
            listener.requestLocation(state.locationRequest);
        } else {
            notifyWaiters();
        }
    }

    @Override
    public void onSuccess() {
        // Success only sets the shared timedOut flag; no location is stored here.
        state.timedOut = true;
        notifyWaiters();
    }

    @Override
    public void onResult(LocationResult locationProvider) {
        state.lastLocation = locationProvider;
        notifyWaiters();
    }

    private void notifyWaiters() {
        synchronized (state.lock) {
            state.lock.notify();
        }
    }
}

package de.talnolor.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import de.talnolor.location.request.LocationRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's position from its LocationManager. A request is answered at once by the newest
 * stored fix that its filter accepts, else by the next fix of an enabled provider, awaited on the
 * providers' shared thread until the request's timeout (then onSuccess). The state is the number of
 * requests still waiting; restoring a state ends those started after it was saved.
 */
public class LocationProvider extends LocationService {

    private static Handler handler;
    private final List<Waiter> waiting = new ArrayList<>();

    LocationProvider(Context context) {
        super(context);
    }

    /**
     * @return the handler of the providers' shared thread, which the first request starts
     */
    private static synchronized Handler handler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("location");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    @Override
    public void requestLocation(LocationRequest request) {
        Handler handler = handler();
        LocationCallback callback = request.getCallback();
        try {
            Location best = newestKnownLocation();
            if (best != null && (request.getFilter() == null || request.getFilter().accept(best))) {
                callback.onResult(new LocationResult(best));
                return;
            }
            String provider = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                    : manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : null;
            if (provider == null) {
                callback.onError(LocationErrorCode.ERR_NO_SERVICE);
                return;
            }
            Waiter waiter = new Waiter(callback);
            synchronized (waiting) {
                waiting.add(waiter);
            }
            manager.requestLocationUpdates(provider, 0, 0, waiter, handler.getLooper());
            handler.postDelayed(waiter, request.getTimeout());
        } catch (SecurityException e) {
            callback.onError(LocationErrorCode.ERR_NO_SERVICE);
        }
    }

    public int saveState() {
        synchronized (waiting) {
            return waiting.size();
        }
    }

    public void restoreState(int state) {
        synchronized (waiting) {
            while (waiting.size() > state) {
                waiting.get(waiting.size() - 1).end();
            }
        }
    }

    /**
     * Waits for one fix; as a Runnable it is the request's timeout.
     */
    private class Waiter implements LocationListener, Runnable {

        private final LocationCallback callback;

        Waiter(LocationCallback callback) {
            this.callback = callback;
        }

        /**
         * @return whether the request was still waiting
         */
        boolean end() {
            boolean waited;
            synchronized (waiting) {
                waited = waiting.remove(this);
            }
            manager.removeUpdates(this);
            handler().removeCallbacks(this);
            return waited;
        }

        @Override
        public void onLocationChanged(Location location) {
            if (end()) {
                callback.onResult(new LocationResult(location));
            }
        }

        @Override
        public void run() {
            if (end()) {
                callback.onSuccess();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}

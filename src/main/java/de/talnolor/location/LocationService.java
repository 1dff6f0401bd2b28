package de.talnolor.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import de.talnolor.app.location.LocationPermissionChecker;
import de.talnolor.app.location.LocationServiceListener;
import de.talnolor.location.request.LocationRequest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device's position from Android's LocationManager. While listeners are registered and the
 * app may read the position, it asks every enabled provider for updates and passes them on.
 * {@link LocationProviders} makes the one that also answers location requests.
 */
public abstract class LocationService implements LocationListener {

    private final Context context;
    protected final LocationManager manager;
    private final List<LocationServiceListener> listeners = new CopyOnWriteArrayList<>();
    private boolean updating;

    protected LocationService(Context context) {
        this.context = context.getApplicationContext();
        manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void addListener(LocationServiceListener listener) {
        listeners.add(listener);
        if (!updating && new LocationPermissionChecker(context).hasPermission()) {
            for (String provider : manager.getProviders(true)) {
                manager.requestLocationUpdates(provider, 10000, 0, this, Looper.getMainLooper());
            }
            updating = true;
        }
    }

    public void removeListener(LocationServiceListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && updating) {
            manager.removeUpdates(this);
            updating = false;
        }
    }

    /**
     * @return the newest position any provider knows, or null without permission or position
     */
    public Location getLastLocation() {
        if (!new LocationPermissionChecker(context).hasPermission()) {
            return null;
        }
        return newestKnownLocation();
    }

    /**
     * Does not check the permission: without it, the manager throws a SecurityException.
     *
     * @return the newest position any enabled provider knows, or null if none knows one
     */
    protected Location newestKnownLocation() {
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    /**
     * Asks the first enabled provider for one new position, given to the listener.
     *
     * @return false if no provider is enabled or the app may not read the position
     */
    public boolean requestLocation(LocationListener listener) {
        List<String> providers = manager.getProviders(true);
        if (providers.isEmpty() || !new LocationPermissionChecker(context).hasPermission()) {
            return false;
        }
        manager.requestSingleUpdate(providers.get(0), listener, Looper.getMainLooper());
        return true;
    }

    /**
     * Finds the device's position for a request and answers through the request's callback.
     */
    public abstract void requestLocation(LocationRequest request);

    @Override
    public void onLocationChanged(Location location) {
        for (LocationServiceListener listener : listeners) {
            listener.onLocationChanged(location);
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

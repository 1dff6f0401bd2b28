/*
 * Reports whether the app holds either location permission.
 */
package de.talnolor.app.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Tells whether the user has let the app read the device's position.
 */
public class LocationPermissionChecker {

    private final Context context;

    public LocationPermissionChecker(Context context) {
        this.context = context;
    }

    /**
     * Either permission counts, so true may mean only coarse access and thus an approximate
     * position.
     */
    public boolean hasPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}

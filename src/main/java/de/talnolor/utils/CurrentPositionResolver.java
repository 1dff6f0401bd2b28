/*
 * start takes the location service's last fix and hands it on at once, else registers itself for a
 * new fix. deliver, the end of every path, dismisses any wait dialog, may show an error dialog,
 * and passes a current-position location with the request code to the callback.
 * setShowProgressDialog only counts before start, since only start reads that flag.
 */
package de.talnolor.utils;

import android.app.Activity;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.framework.Screen;
import de.talnolor.location.LocationService;
import de.talnolor.location.listener.PositionCallback;

/**
 * Finds the current position for a screen: the device's last position, else one new fix, given
 * to the callback with the request code (null if there is none). It may show a progress dialog
 * while it waits and an error dialog when it finds none.
 */
public class CurrentPositionResolver implements LocationListener {

    private final Activity activity;
    private final LocationService locationService;
    private final PositionCallback callback;
    private final int requestCode;
    private boolean showErrorDialog = true;
    private boolean showProgressDialog = true;
    private AlertDialog progressDialog;

    /**
     * The screen argument is not kept.
     */
    public CurrentPositionResolver(Activity activity, LocationService locationService, Screen screen, PositionCallback callback, int requestCode) {
        this.activity = activity;
        this.locationService = locationService;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    public CurrentPositionResolver setShowErrorDialog(boolean show) {
        showErrorDialog = show;
        return this;
    }

    public CurrentPositionResolver setShowProgressDialog(boolean show) {
        showProgressDialog = show;
        return this;
    }

    /**
     * Three cases: a known last fix is delivered at once; a refused request delivers null, which
     * brings the error dialog; an accepted request waits for onLocationChanged, showing the wait
     * dialog only when an activity is present.
     */
    public void start() {
        Location last = locationService.getLastLocation();
        if (last != null) {
            onLocationChanged(last);
        } else if (!locationService.requestLocation(this)) {
            deliver(null);
        } else if (showProgressDialog && activity != null) {
            progressDialog = new AlertDialog.Builder(activity).setMessage(R.string.haf_gps_wait_message).show();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        deliver(location);
    }

    private void deliver(Location location) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (location == null && showErrorDialog && activity != null) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.haf_error_current_position_error_title)
                    .setMessage(R.string.haf_error_current_position_error)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
        // The callback always runs, even without an activity, but then it gets null although a fix
        // exists, because createCurrentPosition needs the activity as its context.
        callback.onLocationChanged(location != null && activity != null ? LocationUtils.createCurrentPosition(activity, location) : null, requestCode);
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

/*
 * Tracks the device location through the Google Play services fused location client and registers
 * campaign geofences with it. The client is built lazily on first use, and every public entry
 * point goes through that guard. start connects the client, and the onConnected callback then
 * requests periodic low-power updates, registers any geofences queued while disconnected, and
 * reports the current last known location. Locations from updates and from getLocation pass
 * through onLocationChanged, which skips any at the same coordinates as lastLocation and hands the
 * rest to LogManager. Geofence transitions are delivered to the broadcast PendingIntent obtained
 * from FaSdkReceiver.
 */
package com.dorbevex.android.internal.location;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dorbevex.android.internal.listener.FaSdkReceiver;
import com.dorbevex.android.internal.logger.LogManager;
import com.dorbevex.android.internal.object.campaigns.trigger.CampaignGeofencingArea;
import com.dorbevex.android.internal.storage.Database;
import com.dorbevex.android.internal.utils.Ln;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.List;

public class FaLocationManager implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Both intervals are in milliseconds: updates are asked for about every 30 s, but may be
     * accepted as often as every 5 s.
     */
    private static final int FASTEST_INTERVAL = 5000;
    private static final int CURRENT_INTERVAL = 30000;

    private static final Ln logger = new Ln(FaLocationManager.class);

    private Context context;
    private Database database;
    private LogManager logManager;
    /**
     * Most recent location seen. getLocation and onLocationChanged write it, and
     * isLastLocationSame reads it to drop repeats.
     */
    private Location lastLocation;
    private PendingIntent pendingIntent;
    private GoogleApiClient googleApiClient = null;
    /**
     * Areas passed to add while the client was not connected; onConnected registers them once the
     * connection is up.
     */
    private List<CampaignGeofencingArea> campaignGeofencingAreas = new ArrayList<>();
    private LocationManager locationManager;

    public FaLocationManager(@NonNull Context context, @NonNull Database database, @NonNull LogManager logManager) {
        this.context = context;
        this.database = database;
        this.logManager = logManager;
        // Geofence transitions are sent to this broadcast intent, which is built once here and
        // reused for every addGeofences call.
        this.pendingIntent = FaSdkReceiver.getGeofencingPendingIntent(context);
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Builds the client only on the first call and registers this object for connection callbacks.
     * It returns false when building threw, so callers skip all location work, and the next call
     * tries the build again.
     */
    private boolean initializeGoogleApiClient() {
        if (googleApiClient == null) {
            try {
                googleApiClient = new GoogleApiClient.Builder(context)
                        .addApi(LocationServices.API)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .build();
            } catch (Exception e) {
                logger.d("Couldn't initialize GoogeApiClient");
            }
        }
        return googleApiClient != null;
    }

    @Nullable
    private LocationRequest initializeLocationRequest() {
        LocationRequest locationRequest = null;
        try {
            locationRequest = LocationRequest.create()
                    .setFastestInterval(FASTEST_INTERVAL)
                    .setInterval(CURRENT_INTERVAL)
                    .setPriority(LocationRequest.PRIORITY_LOW_POWER);
        } catch (Exception e) {
            logger.d("Couldn't initialize LocationRequest");
        }
        return locationRequest;
    }

    public void start() {
        // Connecting is asynchronous and the work continues in onConnected. A client that is
        // already connected or connecting is left alone, so repeated calls, as from
        // foregroundStateChanged, do not start a second connection.
        if (initializeGoogleApiClient() && !googleApiClient.isConnected() && !googleApiClient.isConnecting()) {
            googleApiClient.connect();
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onConnected(Bundle bundle) {
        // A null request means LocationRequest could not be built, and then nothing is reported,
        // not even the last known location.
        LocationRequest locationRequest = initializeLocationRequest();
        if (locationRequest == null) {
            return;
        }

        if (initializeGoogleApiClient()) {
            try {
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);

                // Areas queued by add before the connection are registered now, because add sees
                // isConnected as true at this point.
                if (!campaignGeofencingAreas.isEmpty()) {
                    add(campaignGeofencingAreas);
                }
            } catch (Exception e) {
                // Ignored: the last known location is still reported below
            }
            // getLocation keeps what it finds as lastLocation, so it is compared with the one
            // known before.
            Location known = lastLocation;
            Location location = getLocation();
            lastLocation = known;
            // Example: with lastLocation at (10, 20) and a found location at (10, 21), the
            // restored value lets onLocationChanged log the new one; a null result is ignored
            // there.
            onLocationChanged(location);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        logger.d("GeofencingLocationClient is connected");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        logger.d("GeofencingLocationClient is connected");
    }

    /**
     * Ids are removed only while the client is connected; when it is disconnected the call does
     * nothing.
     */
    public void remove(List<String> geofenceRequestIds) {
        if (initializeGoogleApiClient()) {
            try {
                if (googleApiClient.isConnected()) {
                    LocationServices.GeofencingApi.removeGeofences(googleApiClient, geofenceRequestIds);
                }
            } catch (SecurityException e) {
                logger.d("Location permission is not granted");
            }
        }
    }

    @SuppressLint("MissingPermission")
    public void add(List<CampaignGeofencingArea> campaignGeofencingAreas) {
        // Each area becomes a Geofence with transition types taken from its trigger event. When
        // connected they are registered at once; otherwise this list replaces the queued one for
        // onConnected.
        if (initializeGoogleApiClient()) {
            List<Geofence> geofences = new ArrayList<>();

            for (CampaignGeofencingArea campaignGeofencingArea : campaignGeofencingAreas) {
                geofences.add(campaignGeofencingArea.getGeofence(getTransitionType(campaignGeofencingArea.getAreaId())));
            }

            // An empty input list gives no geofences and leaves both the registration and the
            // queue untouched.
            if (geofences.isEmpty()) {
                return;
            }


            try {
                if (googleApiClient.isConnected()) {
                    LocationServices.GeofencingApi.addGeofences(googleApiClient, getGeofencingRequest(geofences), pendingIntent);
                } else {
                    this.campaignGeofencingAreas = campaignGeofencingAreas;
                }
            } catch (Exception e) {
                logger.d("Location permission is not granted");
            }
        }
    }

    /**
     * Maps the stored trigger event name for the area, compared without case: "EnterArea" gives
     * enter only, "ExitArea" gives exit only, and anything else, including a null name, gives both
     * bits ORed together. The 0 branch is reached only when the client cannot be built.
     */
    private int getTransitionType(String areaId) {
        if (initializeGoogleApiClient()) {
            String triggerEventName = database.getTriggerEventName(areaId);

            if ("EnterArea".equalsIgnoreCase(triggerEventName)) {
                return Geofence.GEOFENCE_TRANSITION_ENTER;
            } else if ("ExitArea".equalsIgnoreCase(triggerEventName)) {
                return Geofence.GEOFENCE_TRANSITION_EXIT;
            } else {
                return Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT;
            }
        } else {
            return 0;
        }
    }

    /**
     * All geofences go into one request, so a single addGeofences call registers the whole batch.
     */
    private GeofencingRequest getGeofencingRequest(List<Geofence> geofences) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        builder.addGeofences(geofences);
        return builder.build();
    }

    private void stop() {

    }

    @Override
    public void onLocationChanged(Location location) {
        // A null location, or one at the same latitude and longitude as lastLocation, is dropped.
        // Any other location becomes the new lastLocation and is logged as a location event.
        if (location == null || isLastLocationSame(location)) {
            return;
        }

        lastLocation = location;

        logManager.log(location);

        logger.d(location.toString());
    }

    public void foregroundStateChanged(boolean isForeground) {
        if (initializeGoogleApiClient()) {
            // Returning to the foreground reconnects through start when the client is neither
            // connected nor connecting.
            if (isForeground) {
                start();
            } else {
                stop();
            }
        }
    }

    @SuppressLint("MissingPermission")
    public Location getLocation() {
        if (initializeGoogleApiClient()) {
            try {
                if (googleApiClient.isConnected()) {
                    lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                }

                if (lastLocation != null) {
                    return lastLocation;
                }
            } catch (Exception e) {
                logger.d("Location permission is not granted");
            }

            try {
                lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                if (lastLocation != null) {
                    return lastLocation;
                }
            } catch (Exception e) {
                logger.d("Location permission is not granted");
            }

            try {
                lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                if (lastLocation != null) {
                    return lastLocation;
                }
            } catch (Exception e) {
                logger.d("Location permission is not granted");
            }

            return lastLocation;
        }

        // Null here only when the client cannot be built.
        return null;
    }

    void setLastLocation(Location location) {
        lastLocation = location;
    }

    Location getLastLocation() {
        return lastLocation;
    }

    /**
     * True for a null argument and false when no location is held yet. Otherwise it is true only
     * if latitude and longitude match exactly, so a move of any size counts as new.
     */
    boolean isLastLocationSame(final Location location) {
        return (lastLocation != null || location == null) && (lastLocation == null || location == null
                || lastLocation.getLatitude() == location.getLatitude()
                && lastLocation.getLongitude() == location.getLongitude());
    }
}

/*
 * Finds the device position and then the stations around it for the nearby-departures widget.
 * findPosition first checks location permission, then starts a LocationRequestTask thread, blocks
 * on lock until woken, and reads the outcome from the timedOut and lastLocation fields. An
 * accurate fix is passed to queryStations, which runs a station search; its RequestListener writes
 * the response into storage and any failure into networkStatus. These fields are the state shared
 * with the helper classes in the package, so a second findPosition on the same instance would
 * share and overwrite them.
 */
package de.talnolor.widget.utils;

import android.content.Context;

import de.talnolor.app.MainConfig;
import de.talnolor.app.location.LocationPermissionChecker;
import de.talnolor.data.Location2;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.location.LocationSearchRequest;
import de.talnolor.location.AccuracyUnit;
import de.talnolor.location.LocationFix;
import de.talnolor.location.LocationService;
import de.talnolor.location.request.LocationRequest;
import de.talnolor.net.ConnectionConfig;
import de.talnolor.net.ConnectionConfigFactory;
import de.talnolor.net.LocationSearch;

import java.util.ArrayList;
import java.util.List;

public class LocationFinder {

    final Context context;
    boolean timedOut = false;
    final NearbyDeparturesStorage storage;
    final LocationService locationProvider;
    LocationRequest locationRequest;
    /**
     * Monitor the calling thread waits on in waitForPosition; nothing in this class notifies it,
     * so the wake-up comes from outside.
     */
    final Object lock;
    /**
     * Reset to NONE by findPosition and set by RequestListener callbacks during the station
     * search.
     */
    ErrorCode networkStatus;
    LocationFix lastLocation;

    public LocationFinder(Context context, LocationService locationProvider, NearbyDeparturesStorage storage) {
        this.context = context;
        this.locationProvider = locationProvider;
        this.storage = storage;
        lock = new Object();
    }

    public PositionResult findPosition() {
        // Clears the status from an earlier run, so a leftover error cannot turn a later empty
        // result into ERROR or INET_ERROR.
        networkStatus = ErrorCode.NONE;
        PositionResult posRet = waitForPosition();

        if (posRet == PositionResult.TIMEOUT) {
            return posRet;
        }

        // MISSING_PERMISSION and POSITION_INACCURATE are returned unchanged; only a found position
        // goes on to the station query.
        if (posRet == PositionResult.POSITION_FOUND) {
            posRet = queryStations(lastLocation);
        }

        return posRet;
    }

    private PositionResult waitForPosition() {
        PositionResult posRet;
        if (new LocationPermissionChecker(context).hasPermission()) {
            Thread pmRequest = new Thread(new LocationRequestTask(this));

            try {
                // Blocks until lock is notified. An interrupt or other exception is swallowed, and
                // the outcome is then read from timedOut and lastLocation. The request starts while
                // the lock is held, so an answer cannot notify before this thread waits.
                synchronized (lock) {
                    pmRequest.start();
                    lock.wait();
                }
            } catch (Exception ignored) {
            }

            if (timedOut) {
                posRet = PositionResult.TIMEOUT;
                // Reset so that the next call does not report a timeout it did not have.
                timedOut = false;
            } else if (isAccuratePosition()) {
                posRet = PositionResult.POSITION_FOUND;
            } else {
                posRet = PositionResult.POSITION_INACCURATE;
            }
        } else {
            posRet = PositionResult.MISSING_PERMISSION;
        }
        return posRet;
    }

    private PositionResult queryStations(LocationFix position) {
        PositionResult positionResult;
        // A fix without a point is treated like an inaccurate one.
        if (position != null && position.getPoint() != null) {
            LocationSearchRequest req = new LocationSearchRequest();
            int lat = position.getPoint().getLatitude();
            int lon = position.getPoint().getLongitude();
            Location2 stop = new Location2("current");
            stop.setLongitude(lon);
            stop.setLatitude(lat);
            stop.setType(98);
            stop.setCurrentPosition(true);
            req.setLocation(stop);
            req.setType(2);

            List<String> l = new ArrayList<>();
            l.add("GA");
            req.setFilters(l);
            if (MainConfig.getInstance().getBoolean("WIDGET_NEARBY_DEPARTURES_SHOW_STATION_SWITCH", true)) {
                req.setFlags(25);
            } else {
                req.setFlags(1);
            }

            ConnectionConfig connectionConfig = ConnectionConfigFactory.create(context);
            connectionConfig.setTimeout(5000);
            List<Location2> result = LocationSearch.search(context, connectionConfig, new RequestListener(this), req);

            // The point is stored whether or not the search found stations.
            storage.saveLocation(position.getPoint());

            // After search returns, networkStatus holds whatever the listener recorded, and it
            // classifies an empty or null result: DEVICE_OFFLINE gives INET_ERROR, any other code
            // gives ERROR carrying that code, and NONE gives NO_DATA.
            if (result != null && result.size() > 0) {
                positionResult = PositionResult.RESULT_OK;
            } else {
                if (networkStatus.equals(ErrorCode.DEVICE_OFFLINE)) {
                    positionResult = PositionResult.INET_ERROR;
                } else if (!networkStatus.equals(ErrorCode.NONE)) {
                    positionResult = PositionResult.ERROR;
                    positionResult.setErrorCode(networkStatus);
                } else {
                    positionResult = PositionResult.NO_DATA;
                }
            }

        } else {
            positionResult = PositionResult.POSITION_INACCURATE;
        }
        return positionResult;
    }


    /**
     * Accepts a BINARY fix with any non-zero accuracy, or a METERS fix within the configured limit
     * (default 1000): 250 passes and 1500 fails. A null fix or any other unit is rejected.
     */
    private boolean isAccuratePosition() {
        //Position accuracy ok?
        return lastLocation != null && (lastLocation.getAccuracyUnit() == AccuracyUnit.BINARY && lastLocation.getAccuracy() != 0 || lastLocation.getAccuracyUnit() == AccuracyUnit.METERS && lastLocation.getAccuracy() <= MainConfig.getInstance().getInt("WIDGET_NEARBY_DEPARTURES_REQUIRED_ACCURACY", 1000));
    }

}

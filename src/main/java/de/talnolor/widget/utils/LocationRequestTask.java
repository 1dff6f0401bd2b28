/*
 * Runs on the thread started by LocationFinder and issues the location request, storing it in the
 * finder before handing it to the location service. Its WaitCallback receives the outcome.
 */
package de.talnolor.widget.utils;

import de.talnolor.app.MainConfig;
import de.talnolor.location.request.LocationAgeFilter;
import de.talnolor.location.request.LocationRequest;

class LocationRequestTask implements Runnable {

    final LocationFinder finder;

    LocationRequestTask(LocationFinder finder) {
        this.finder = finder;
    }

    @Override
    public void run() {
        int locationAgeMinutes = MainConfig.getInstance().getInt("WIDGET_NEARBY_DEPARTURES_LAST_POSITION_VALID_TIME", 5);
        // Minutes are converted to milliseconds for the age filter, so the default 5 gives 300000.
        finder.locationRequest = new LocationRequest(new WaitCallback(finder, finder.locationProvider)).setTimeout(5000L).setFilter(new LocationAgeFilter(locationAgeMinutes * 60 * 1000));
        finder.locationProvider.requestLocation(finder.locationRequest);
    }
}

package de.talnolor.data.request.stationboard;

import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.request.Request;

/**
 * The departures (or arrivals) of a station from a time on.
 */
public class StationBoardRequest extends Request {

    public StationBoardRequest(Location2 location, DateTime dateTime, boolean departure) {
        super(location, dateTime, departure);
    }

    public Location2 getLocation() {
        return getStart();
    }
}

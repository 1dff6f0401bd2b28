package de.talnolor.data.request.stationboard;

import android.os.Bundle;

import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.request.Request;

/**
 * A request for the departures (or arrivals) at a location from a time on.
 */
public class StationBoardRequest extends Request {

    private DateTime dateTime;
    private boolean departure;

    public StationBoardRequest() {
    }

    public StationBoardRequest(Location2 location, DateTime dateTime, boolean departure) {
        setLocation(location);
        this.dateTime = dateTime;
        this.departure = departure;
    }

    public StationBoardRequest(StationBoardRequest other) {
        super(other);
        dateTime = other.dateTime;
        departure = other.departure;
    }

    /**
     * The request that serialize wrote, from a bundle of BundleUtils.fromString.
     */
    public StationBoardRequest(Bundle bundle) {
        this((StationBoardRequest) Request.parse(bundle.getString("request")));
    }

    @Override
    public int getType() {
        return TYPE_STATIONBOARD;
    }

    @Override
    public DateTime getDateTime() {
        return dateTime;
    }

    /**
     * @return the locations the board's trains must go towards (the role "dir"), empty for all
     */
    public Location2[] getDirections() {
        Location2 direction = getLocation("dir");
        return direction != null ? new Location2[] {direction} : new Location2[0];
    }

    public boolean isDeparture() {
        return departure;
    }
}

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

    public boolean isDeparture() {
        return departure;
    }
}

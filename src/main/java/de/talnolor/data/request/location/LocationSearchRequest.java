package de.talnolor.data.request.location;

import de.talnolor.data.Location2;

import java.util.List;

/**
 * A search for locations: type 1 by the location's name, type 2 the stations near its position.
 * Flag 16 asks for as many stations as the nearby-departures widget shows, else the nearest one.
 */
public class LocationSearchRequest {

    public static final int TYPE_NAME = 1;
    public static final int TYPE_POSITION = 2;
    public static final int FLAG_STATION_LIST = 16;

    private Location2 location;
    private int type = TYPE_NAME;
    private List<String> filters;
    private int flags;

    public Location2 getLocation() {
        return location;
    }

    public void setLocation(Location2 location) {
        this.location = location;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFilters(List<String> filters) {
        this.filters = filters;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
}

package de.talnolor.data.request;

import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.RequestParams;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.utils.ByteArrayTools;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to the planner: its locations by role ("from", "to", "via0", ...), its int
 * parameters, its time, and the product classes it is restricted to (a bit mask; 0 means all).
 * serialize and parse keep it as text.
 */
public abstract class Request implements RequestParams, Serializable {

    public static final int TYPE_CONNECTION = 1;
    public static final int TYPE_STATIONBOARD = 2;
    public static final int TYPE_TRAINSEARCH = 3;

    private Map<String, Location2> locations = new LinkedHashMap<>();
    private final Map<Integer, Integer> intParams = new HashMap<>();
    private int products;

    protected Request() {
    }

    protected Request(Request other) {
        locations.putAll(other.locations);
        intParams.putAll(other.intParams);
        products = other.products;
    }

    /**
     * @return an empty request of the type (TYPE_CONNECTION or TYPE_STATIONBOARD)
     */
    public static Request create(int type) {
        return type == TYPE_STATIONBOARD ? new StationBoardRequest() : new ConnectionRequest();
    }

    /**
     * @return the request that serialize wrote, or null if the text holds none
     */
    public static Request parse(String serialized) {
        if (serialized == null) {
            return null;
        }
        try {
            return ByteArrayTools.deserializeFromBase64(serialized);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String serialize() {
        return ByteArrayTools.serializeToBase64(this);
    }

    public abstract int getType();

    /**
     * @return the origin
     */
    public Location2 getLocation() {
        return locations.get("from");
    }

    public void setLocation(Location2 location) {
        setLocation("from", location);
    }

    /**
     * @return the origin, as getLocation
     */
    public Location2 getStart() {
        return getLocation();
    }

    /**
     * @return the requested time, or null for now
     */
    public abstract DateTime getDateTime();

    public int getProducts() {
        return products;
    }

    public void setProducts(int products) {
        this.products = products;
    }

    protected Location2 getLocation(String role) {
        return locations.get(role);
    }

    protected void setLocation(String role, Location2 location) {
        if (location != null) {
            locations.put(role, location);
        } else {
            locations.remove(role);
        }
    }

    /**
     * @return a copy of the locations by role
     */
    public Map<String, Location2> getLocations() {
        return new LinkedHashMap<>(locations);
    }

    public void setLocations(Map<String, Location2> locations) {
        this.locations = new LinkedHashMap<>(locations);
    }

    /**
     * @return the int parameter under the key, 0 if it is not set
     */
    public int getIntParam(int key) {
        Integer value = intParams.get(key);
        return value != null ? value : 0;
    }
}

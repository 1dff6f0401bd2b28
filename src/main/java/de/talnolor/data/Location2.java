package de.talnolor.data;

/**
 * A place of the planner: a station (type 1), an address (2), a point of interest (3) or the
 * current position (98), with its station id (0 if it has none) and its coordinates in
 * microdegrees.
 */
public class Location2 {

    private String name;
    private int type;
    private int id;
    private int latitude;
    private int longitude;

    public Location2() {
    }

    public Location2(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLatitude(int latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(int longitude) {
        this.longitude = longitude;
    }

    public GeoPoint getGeoPoint() {
        return new GeoPoint(latitude, longitude);
    }
}

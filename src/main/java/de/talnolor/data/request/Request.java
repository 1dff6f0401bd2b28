package de.talnolor.data.request;

import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;

/**
 * A request of the planner: where it starts, when, whether that is a departure (or an arrival)
 * time, and the product classes it is restricted to (a bit mask; 0 means all).
 */
public abstract class Request {

    private Location2 location;
    private DateTime dateTime;
    private boolean departure = true;
    private int products;

    protected Request() {
    }

    /**
     * @return the origin
     */
    public Location2 getLocation() {
        return location;
    }

    public void setLocation(Location2 location) {
        this.location = location;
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
    public DateTime getDateTime() {
        return dateTime;
    }

    protected void setDateTime(DateTime dateTime) {
        this.dateTime = dateTime;
    }

    public boolean isDeparture() {
        return departure;
    }

    protected void setDeparture(boolean departure) {
        this.departure = departure;
    }

    public int getProducts() {
        return products;
    }

    public void setProducts(int products) {
        this.products = products;
    }
}

package de.talnolor.data.request;

import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;

/**
 * A request of the planner: where it starts, when, whether that is a departure (or an arrival)
 * time, and the product classes it is restricted to (a bit mask; 0 means all).
 */
public abstract class Request {

    private Location2 start;
    private DateTime dateTime;
    private boolean departure;
    private int products;

    protected Request(Location2 start, DateTime dateTime, boolean departure) {
        this.start = start;
        this.dateTime = dateTime;
        this.departure = departure;
    }

    public Location2 getStart() {
        return start;
    }

    protected void setStart(Location2 start) {
        this.start = start;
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

    public int getProducts() {
        return products;
    }

    public void setProducts(int products) {
        this.products = products;
    }
}

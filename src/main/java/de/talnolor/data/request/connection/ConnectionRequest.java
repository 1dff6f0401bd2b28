package de.talnolor.data.request.connection;

import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.request.Request;

/**
 * A journey request: origin, destination, via stops and the time to travel; or, parsed from a
 * link, one connection to rebuild from its reconstruction context.
 */
public class ConnectionRequest extends Request {

    private DateTime dateTime;
    private boolean departure = true;
    private String reconstructionContext;

    public ConnectionRequest() {
    }

    public ConnectionRequest(Location2 from, Location2 to, Location2[] via, DateTime dateTime) {
        setLocation(from);
        setDestination(to);
        for (int i = 0; via != null && i < via.length; i++) {
            setVia(i, via[i]);
        }
        this.dateTime = dateTime;
    }

    public ConnectionRequest(ConnectionRequest other) {
        super(other);
        dateTime = other.dateTime;
        departure = other.departure;
        reconstructionContext = other.reconstructionContext;
    }

    /**
     * @param text the reconstruction context of a connection, as the server handed it out
     */
    public static ConnectionRequest parse(String text) {
        ConnectionRequest request = new ConnectionRequest();
        request.reconstructionContext = text;
        return request;
    }

    public String getReconstructionContext() {
        return reconstructionContext;
    }

    @Override
    public DateTime getDateTime() {
        return dateTime;
    }

    public void setDateTime(DateTime dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * @return whether the time is the departure time, else it is the arrival time
     */
    public boolean isDeparture() {
        return departure;
    }

    public void setDeparture(boolean departure) {
        this.departure = departure;
    }

    @Override
    public int getType() {
        return TYPE_CONNECTION;
    }

    public Location2 getDestination() {
        return getLocation("to");
    }

    public void setDestination(Location2 destination) {
        setLocation("to", destination);
    }

    /**
     * @return the destination, as getDestination
     */
    public Location2 getTarget() {
        return getDestination();
    }

    /**
     * @return the via stop in slot i, or null if the slot is empty
     */
    public Location2 getVia(int i) {
        return getLocation("via" + i);
    }

    public void setVia(int i, Location2 via) {
        setLocation("via" + i, via);
    }

    /**
     * @return the via slots up to the last one filled
     */
    public Location2[] getVia() {
        int count = 0;
        for (String role : getLocations().keySet()) {
            if (role.startsWith("via")) {
                count = Math.max(count, Integer.parseInt(role.substring(3)) + 1);
            }
        }
        Location2[] via = new Location2[count];
        for (int i = 0; i < count; i++) {
            via[i] = getVia(i);
        }
        return via;
    }

    /**
     * @return true if the search was restricted to some products, which the details point out
     */
    public boolean hasNotice() {
        return getProducts() != 0;
    }
}

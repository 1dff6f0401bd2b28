package de.talnolor.data.request.connection;

import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.request.Request;

/**
 * A journey request: origin, destination, via stops and the time to travel.
 */
public class ConnectionRequest extends Request {

    private DateTime dateTime;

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
}

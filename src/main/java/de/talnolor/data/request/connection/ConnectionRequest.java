package de.talnolor.data.request.connection;

import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.request.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * A journey request: origin, destination, via stops and the time to travel; or, parsed from a
 * link, one connection to rebuild from its reconstruction context.
 */
public class ConnectionRequest extends Request {

    private final List<Location2> via = new ArrayList<>();
    private Location2 destination;
    private String reconstructionContext;

    public ConnectionRequest(Location2 from, Location2 to, Location2[] via, DateTime dateTime) {
        setLocation(from);
        setDestination(to);
        for (int i = 0; via != null && i < via.length; i++) {
            setVia(i, via[i]);
        }
        setDateTime(dateTime);
    }

    /**
     * @param text the reconstruction context of a connection, as the server handed it out
     */
    public static ConnectionRequest parse(String text) {
        ConnectionRequest request = new ConnectionRequest(null, null, null, null);
        request.reconstructionContext = text;
        return request;
    }

    public Location2 getDestination() {
        return destination;
    }

    public void setDestination(Location2 destination) {
        this.destination = destination;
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
        return i < via.size() ? via.get(i) : null;
    }

    public void setVia(int i, Location2 location) {
        while (via.size() <= i) {
            via.add(null);
        }
        via.set(i, location);
    }

    public String getReconstructionContext() {
        return reconstructionContext;
    }
}

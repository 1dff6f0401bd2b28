package de.talnolor.data.request.connection;

import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.request.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * A search for connections from the start to the target, at a departure or arrival time,
 * optionally through via locations; or, parsed from a link, one connection to rebuild from its
 * reconstruction context.
 */
public class ConnectionRequest extends Request {

    private Location2 target;
    private final List<Location2> via = new ArrayList<>();
    private String reconstructionContext;

    public ConnectionRequest(Location2 start, Location2 target, DateTime dateTime, boolean departure) {
        super(start, dateTime, departure);
        this.target = target;
    }

    /**
     * @param text the reconstruction context of a connection, as the server handed it out
     */
    public static ConnectionRequest parse(String text) {
        ConnectionRequest request = new ConnectionRequest(null, null, null, true);
        request.reconstructionContext = text;
        return request;
    }

    public Location2 getTarget() {
        return target;
    }

    /**
     * @return the via location at the index, or null if none is set there
     */
    public Location2 getVia(int index) {
        return index < via.size() ? via.get(index) : null;
    }

    public void setVia(int index, Location2 location) {
        while (via.size() <= index) {
            via.add(null);
        }
        via.set(index, location);
    }

    public String getReconstructionContext() {
        return reconstructionContext;
    }
}

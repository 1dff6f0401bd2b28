package de.talnolor.data;

/**
 * Where a section of a connection departs or arrives.
 */
public interface Stop {

    Location2 getLocation();

    /**
     * @return the stop's index on its journey
     */
    int getIndex();

    /**
     * @return minutes after midnight of the connection's date (a next-day time is above 1440)
     */
    int getTime();
}

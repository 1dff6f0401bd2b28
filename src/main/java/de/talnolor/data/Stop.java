package de.talnolor.data;

/**
 * Where a section of a connection departs or arrives.
 */
public interface Stop {

    Location2 getLocation();
}

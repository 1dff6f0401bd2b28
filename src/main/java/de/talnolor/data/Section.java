package de.talnolor.data;

/**
 * A section of a connection as a map shows it: with the line it travels along, where known.
 */
public interface Section extends ConnectionSection {

    boolean hasPolyline();

    Polyline getPolyline();
}

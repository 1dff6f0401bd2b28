package de.talnolor.data;

/**
 * One leg of a connection, from its departure stop to its arrival stop.
 */
public interface ConnectionSection {

    Stop getDeparture();

    Stop getArrival();
}

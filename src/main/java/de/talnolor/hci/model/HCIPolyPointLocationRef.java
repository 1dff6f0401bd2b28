package de.talnolor.hci.model;

/**
 * Reference from a polyline point to a location; the app reads none.
 */
public class HCIPolyPointLocationRef {
}

package de.talnolor.location;

/**
 * What a fix's accuracy counts: METERS is a radius, BINARY only tells whether it is accurate (not 0).
 */
public enum AccuracyUnit {
    BINARY,
    METERS
}

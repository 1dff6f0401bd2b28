package de.talnolor.tracking;

/**
 * A named value that goes with a tracked event.
 */
public class TrackingParam {

    final String name;
    final String value;

    public TrackingParam(String name, String value) {
        this.name = name;
        this.value = value;
    }
}

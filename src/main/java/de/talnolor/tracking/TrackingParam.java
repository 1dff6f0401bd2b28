package de.talnolor.tracking;

/**
 * A named value that goes with a tracked event.
 */
public class TrackingParam {

    final String name;
    final String value;

    public TrackingParam(String name, CharSequence value) {
        this.name = name;
        this.value = value != null ? value.toString() : null;
    }
}

package de.talnolor.utils;

/**
 * The time the stores stamp their entries with.
 */
public class Clock {

    private static final Clock INSTANCE = new Clock();

    public static Clock getInstance() {
        return INSTANCE;
    }

    /**
     * @return milliseconds since 1 January 1970
     */
    public long now() {
        return System.currentTimeMillis();
    }
}

package de.talnolor.data;

/**
 * What names a journey to the server.
 */
public interface JourneyHandle {

    String getId();
}

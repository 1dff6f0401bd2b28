package de.talnolor.data;

import java.util.List;

/**
 * One run of a train.
 */
public interface Journey {

    /**
     * @return the train, e.g. "IC 1007"
     */
    String getName();

    /**
     * @return what names this run to the server, or null when it is not known
     */
    default JourneyHandle getHandle() {
        return null;
    }

    /**
     * @return the run's operating days and other details, or null when they are not known
     */
    default JourneyDetails getDetails() {
        return null;
    }

    /**
     * @return the run's calls in order, or null when they are not known
     */
    default List<Stop> getStops() {
        return null;
    }
}

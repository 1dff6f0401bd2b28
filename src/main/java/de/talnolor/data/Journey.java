package de.talnolor.data;

/**
 * One run of a train.
 */
public interface Journey {

    /**
     * @return the train, e.g. "IC 1007"
     */
    String getName();
}

package de.talnolor.data.request.trainsearch;

/**
 * Runs one train search and reports it to its listener.
 */
public interface TrainSearchProvider {

    void setListener(TrainSearchListener listener);

    /**
     * Starts the search off the calling thread.
     */
    void start();
}

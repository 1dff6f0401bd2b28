package de.talnolor.data;

/**
 * One journey of a station board, at the board's station.
 */
public interface StationBoardItem {

    /**
     * @return the train, e.g. "IC 1007"
     */
    String getName();

    /**
     * @return the product class bit of the train
     */
    int getProductClass();

    /**
     * @return the name of the journey's first stop
     */
    String getOrigin();

    /**
     * @return the name of the journey's last stop
     */
    String getDestination();

    /**
     * @return the scheduled time at the board's station
     */
    DateTime getScheduledTime();

    /**
     * @return the expected time at the board's station, or null without realtime data
     */
    DateTime getRealTime();

    /**
     * @return the platform at the board's station, or null if none is known
     */
    String getPlatform();

    /**
     * @return whether the journey does not serve the board's station
     */
    boolean isCancelled();
}

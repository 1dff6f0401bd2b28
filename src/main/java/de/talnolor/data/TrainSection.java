package de.talnolor.data;

/**
 * A leg of a connection ridden on a train (not walked or changed on foot).
 */
public interface TrainSection extends ConnectionSection {

    /**
     * @return the train's category, e.g. "IC"
     */
    String getTrainName();

    /**
     * @return the run of the train, or null when it is not known
     */
    default Journey getJourney() {
        return null;
    }
}

package de.talnolor.trainsearch;

/**
 * A train the user opened from a train search, stored under its name as text (toString, fromString).
 */
public class TrainHistoryEntry
{
    private static final String SEPARATOR = "\n";

    private final String trainName;
    private final boolean favorite;
    private long timestamp;

    /**
     * @param timestamp when the train was last opened, in milliseconds
     */
    public TrainHistoryEntry(String trainName, boolean favorite, long timestamp)
    {
        this.trainName = trainName;
        this.favorite = favorite;
        this.timestamp = timestamp;
    }

    public static TrainHistoryEntry fromString(String text)
    {
        String[] parts = text.split(SEPARATOR);
        return new TrainHistoryEntry(parts[0], Boolean.parseBoolean(parts[1]), Long.parseLong(parts[2]));
    }

    public String getTrainName()
    {
        return trainName;
    }

    long getTimestamp()
    {
        return timestamp;
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    @Override
    public String toString()
    {
        return trainName + SEPARATOR + favorite + SEPARATOR + timestamp;
    }
}

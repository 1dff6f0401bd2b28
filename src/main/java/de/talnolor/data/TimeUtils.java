package de.talnolor.data;

/**
 * Helpers on the times and sections of connections.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * @return the minutes from time2 to time1, such as a delay from the scheduled to the real time
     */
    public static int getDifference(int time1, int time2) {
        return time1 - time2;
    }

    /**
     * @return the minutes as a duration in milliseconds
     */
    public static long toDuration(int minutes) {
        return minutes * 60 * 1000L;
    }

    /**
     * @return the index of the first section ridden on a train, or 0 if the connection has none
     */
    public static int getDepartureSectionIndex(ConnectionRef connection) {
        for (int i = 0; i < connection.getSectionCount(); i++) {
            if (connection.getSection(i) instanceof TrainSection) {
                return i;
            }
        }
        return 0;
    }

    /**
     * @return the index of the last section ridden on a train, or the last section if the
     * connection has none
     */
    public static int getArrivalSectionIndex(ConnectionRef connection) {
        for (int i = connection.getSectionCount() - 1; i >= 0; i--) {
            if (connection.getSection(i) instanceof TrainSection) {
                return i;
            }
        }
        return connection.getSectionCount() - 1;
    }
}

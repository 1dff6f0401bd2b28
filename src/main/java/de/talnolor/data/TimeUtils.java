package de.talnolor.data;

/**
 * Helpers on the times and sections of connections.
 */
public final class TimeUtils {

    private TimeUtils() {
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

package de.talnolor.data;

public final class ConnectionUtils {

    private ConnectionUtils() {
    }

    /**
     * @return the seconds from the connection's departure to the time
     */
    public static long getAge(ConnectionRef connection, DateTime time) {
        return (time.getTime() - DateTimeUtils.departure(connection).getTime()) / 1000;
    }
}

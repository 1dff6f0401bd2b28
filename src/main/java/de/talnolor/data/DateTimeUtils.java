package de.talnolor.data;

public final class DateTimeUtils {

    private DateTimeUtils() {
    }

    public static DateTime departure(ConnectionRef connection) {
        return connection.getDateTime();
    }

    /**
     * @return the minutes from the connection's departure to the time (negative before it)
     */
    public static int difference(ConnectionRef connection, DateTime time) {
        return time.getTotalMinutes() - departure(connection).getTotalMinutes();
    }
}

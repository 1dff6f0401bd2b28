package de.talnolor.data;

public final class DateTimeUtils {

    private DateTimeUtils() {
    }

    public static DateTime departure(ConnectionRef connection) {
        return connection.getDateTime();
    }

    /**
     * @return the arrival time of the connection's last section on the connection's date
     */
    public static DateTime arrival(ConnectionRef connection) {
        return new DateTime(connection.getDateTime().getDate(), connection.getArrival().getTime());
    }

    /**
     * @return the minutes from the connection's departure to the time (negative before it)
     */
    public static int difference(ConnectionRef connection, DateTime time) {
        return time.getTotalMinutes() - departure(connection).getTotalMinutes();
    }
}

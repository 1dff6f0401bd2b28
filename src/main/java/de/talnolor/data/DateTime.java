package de.talnolor.data;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * A point in time. Dates are day numbers (days since 1 January 1970 in the device's time zone),
 * times are minutes after midnight of their date (a next-day time is above 1440).
 */
public class DateTime implements Serializable {

    private static final long MINUTE = 60 * 1000L;
    private static final long DAY = 24 * 60 * MINUTE;

    private long millis;

    public DateTime() {
        this(System.currentTimeMillis());
    }

    /**
     * @param minutes minutes since 1 January 1970, as getTotalMinutes gives them
     */
    public DateTime(int minutes) {
        this(minutes * MINUTE);
    }

    public DateTime(int date, int time) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(1970, Calendar.JANUARY, 1);
        calendar.add(Calendar.DAY_OF_MONTH, date);
        calendar.add(Calendar.MINUTE, time);
        this.millis = calendar.getTimeInMillis();
    }

    /**
     * @return the point in time of the date (day number) and time (minutes after its midnight)
     */
    public static DateTime of(int date, int time) {
        return new DateTime(date, time);
    }

    public DateTime(Date date) {
        this(date.getTime());
    }

    private DateTime(long millis) {
        this.millis = millis;
    }

    /**
     * @return the day number of this date
     */
    public int getDate() {
        return (int) Math.floorDiv(millis + TimeZone.getDefault().getOffset(millis), DAY);
    }

    /**
     * @return minutes since 1 January 1970, to compare and subtract points in time
     */
    public int getTotalMinutes() {
        return (int) Math.floorDiv(millis, MINUTE);
    }

    /**
     * @return milliseconds since 1 January 1970
     */
    public long getTime() {
        return millis;
    }

    public DateTime setTime(long millis) {
        this.millis = millis;
        return this;
    }

    public Date toDate() {
        return new Date(millis);
    }
}

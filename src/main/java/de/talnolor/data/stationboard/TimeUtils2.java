package de.talnolor.data.stationboard;

import de.talnolor.data.DateTime;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Dates and times as the HCI requests write them, in the device's time zone.
 */
public final class TimeUtils2 {

    private TimeUtils2() {
    }

    /**
     * @return the date as yyyyMMdd
     */
    public static String formatDate(DateTime date) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(date.toDate());
    }

    public static String formatTime(DateTime time) {
        return formatTime(time, null, true);
    }

    public static String formatTime(DateTime time, boolean seconds) {
        return formatTime(time, null, seconds);
    }

    public static String formatTime(DateTime time, DateTime reference) {
        return formatTime(time, reference, true);
    }

    /**
     * @param reference the day the time is counted from, or null for the time's own day
     * @return the time of day as HHmmss (HHmm without seconds), preceded by the number of days
     *         after the reference's day as two digits when it is later, e.g. "01003000" for 00:30
     *         on the next day
     */
    public static String formatTime(DateTime time, DateTime reference, boolean seconds) {
        String text = new SimpleDateFormat(seconds ? "HHmmss" : "HHmm", Locale.US).format(time.toDate());
        int days = reference == null ? 0 : time.getDate() - reference.getDate();
        return days > 0 ? String.format(Locale.US, "%02d%s", days, text) : text;
    }
}

package de.talnolor.utils;

import android.content.Context;
import android.text.format.DateFormat;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.data.DateTime;
import de.talnolor.data.Stop;

public class FormatUtils {

    /**
     * @return the time as the device shows times, with the date before it if withDate is set
     */
    public static String formatTime(Context context, DateTime time, boolean withDate) {
        String text = DateFormat.getTimeFormat(context).format(time.toDate());
        return withDate ? DateFormat.getDateFormat(context).format(time.toDate()) + " " + text : text;
    }

    /**
     * @return the time of the stop, as the device shows times
     */
    public static String formatStopTime(Context context, Stop stop) {
        return formatTime(context, new DateTime(0, stop.getTime()), false);
    }

    /**
     * @return the time and name of the first stop, an arrow, then the time and name of the second
     */
    public static String formatLeg(Context context, Stop from, Stop to) {
        return formatStopTime(context, from) + " " + from.getLocation().getName() + " \u2192 "
                + formatStopTime(context, to) + " " + to.getLocation().getName();
    }

    /**
     * @return the distance in metres below 1 km, else in kilometres with one decimal
     */
    public static String formatDistance(Context context, int meters) {
        if (meters < 1000) {
            return context.getString(R.string.haf_distance_meter, meters);
        }
        return context.getString(R.string.haf_distance_kilometer, meters / 1000f);
    }
}

package de.talnolor.utils;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.data.DateTime;
import de.talnolor.data.request.Request;

/**
 * Formats the planner's values as text.
 */
public final class TextFormatter {

    private TextFormatter() {
    }

    /**
     * @param showAll whether a request for all products names them all, rather than nothing
     * @return the names of the product groups (haf_prodgroup_names) that the request's products
     *         take in whole, separated by commas
     */
    public static String formatProducts(Context context, Request request, boolean showAll) {
        String[] names = context.getResources().getStringArray(R.array.haf_prodgroup_names);
        int[] bits = context.getResources().getIntArray(R.array.haf_prodgroup_bitfields);
        List<String> selected = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            if (request.getProducts() == 0 || (request.getProducts() & bits[i]) == bits[i]) {
                selected.add(names[i]);
            }
        }
        return selected.size() < names.length || showAll ? TextUtils.join(", ", selected) : "";
    }

    /**
     * @param minutes       minutes after midnight, a later day's above 1440; negative for none
     * @param withDayOffset whether a later day's time says how many days later, as "(+1)"
     * @return the time as the device writes times, or "" for none
     */
    public static String formatTime(Context context, int minutes, boolean withDayOffset) {
        if (minutes < 0) {
            return "";
        }
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, minutes / 60 % 24);
        time.set(Calendar.MINUTE, minutes % 60);
        String text = DateFormat.getTimeFormat(context).format(time.getTime());
        return withDayOffset && minutes >= 1440 ? text + " (+" + minutes / 1440 + ")" : text;
    }

    /**
     * @param duration  in milliseconds
     * @param shortForm unused: durations have one form here, minutes below an hour, else hours
     *                  and minutes
     */
    public static String formatDuration(Context context, long duration, boolean shortForm) {
        int minutes = (int) (duration / 60000);
        return minutes < 60 ? context.getString(R.string.haf_duration_minutes, minutes)
                : context.getString(R.string.haf_duration_hours_minutes, minutes / 60, minutes % 60);
    }

    /**
     * @return the date in the format that the ticket shop reads
     */
    public static String formatDate(Context context, DateTime date, boolean withYear, TicketProvider provider) {
        String pattern = withYear ? provider.datePattern : provider.datePatternWithoutYear;
        return new SimpleDateFormat(pattern, Locale.US).format(date.toDate());
    }
}

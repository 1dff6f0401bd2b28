package de.talnolor.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Locale;

import de.talnolor.data.DateTime;

/**
 * Formats the planner's values as text.
 */
public final class TextFormatter {

    private TextFormatter() {
    }

    /**
     * @return the date in the format that the ticket shop reads
     */
    public static String formatDate(Context context, DateTime date, boolean withYear, TicketProvider provider) {
        String pattern = withYear ? provider.datePattern : provider.datePatternWithoutYear;
        return new SimpleDateFormat(pattern, Locale.US).format(date.toDate());
    }
}

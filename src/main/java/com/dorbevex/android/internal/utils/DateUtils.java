/*
 * Formats dates for payloads and parses date-time text by trying several ISO-8601 patterns in
 * turn. Each call builds its own SimpleDateFormat, so no instance is shared between threads.
 */
package com.dorbevex.android.internal.utils;

import android.support.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formats of the SDK's payloads: ISO-8601 date-times in UTC and plain dates.
 */
public final class DateUtils {

    public static final long SECOND_IN_MILLIS = 1000;

    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private static final String[] PARSE_FORMATS = {DATE_TIME_FORMAT, "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"};

    private DateUtils() {}

    /**
     * Locale.US keeps the digits ASCII whatever the device locale, and the UTC zone makes the
     * literal Z in the patterns true.
     */
    private static SimpleDateFormat utcFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    @Nullable
    public static String convertDateTimeToString(@Nullable Date date) {
        return date == null ? null : utcFormat(DATE_TIME_FORMAT).format(date);
    }

    @Nullable
    public static String convertDateToString(@Nullable Date date) {
        // No time zone is set here, so the day is the one in the device's default zone.
        return date == null ? null : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /**
     * @return the date of an ISO-8601 date-time, or null when the text is none of its forms
     */
    @Nullable
    public static Date parseDate(@Nullable String text) {
        if (text == null) {
            return null;
        }
        for (String pattern : PARSE_FORMATS) {
            try {
                // The first pattern that parses wins. Text with seconds and a literal Z but no
                // millis fails the first pattern at the missing dot, then matches the second.
                return utcFormat(pattern).parse(text);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}

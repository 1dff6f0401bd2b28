/*
 * Converts between Date, Calendar and text in four fixed patterns, and opens a date picker. Each
 * DateType picks the same pattern in deformat and in format, with SHORT as the fallback, so text
 * made by format for a type and language parses back with deformat for the same type and language.
 * Each call creates its own SimpleDateFormat, so no formatter state is shared between threads.
 * Null input gives null or an empty string instead of an exception.
 */
package be.ralvorio.ilisa.util;

import android.app.DatePickerDialog;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {


    /* **********************************************************************
     * CONFIGURATION
     * ********************************************************************** */

    private static final String DATE_PATTERN_SHORT = "dd/MM/yyyy";

    private static final String DATE_PATTERN_LONG = "dd MMM yyyy";

    private static final String DATE_PATTERN_LONG_WITH_DAY_OF_WEEK = "E dd MMM yyyy";

    private static final String DATE_PATTERN_SHORT_BACKEND = "yyyy-MM-dd";


    /* **********************************************************************
     * MODEL
     * ********************************************************************** */

    /**
     * Enum representing the date format used
     */
    public enum DateType {SHORT, LONG, LONG_WITH_DAY_OF_WEEK, SHORT_BACKEND}


    /* **********************************************************************
     * HELPER METHODS
     * ********************************************************************** */

    /**
     * Helper method to build a Date from a year, a month and a day
     *
     * @param pYear  : the year
     * @param pMonth : the month
     * @param pDay   : the day
     * @return a Date (keeping the current time of day)
     */
    public static Date convertToDate(int pYear, int pMonth, int pDay) {
        // Starts from the current instant, so the hours, minutes and seconds of the result are
        // those of the call time.
        Calendar inputCal = Calendar.getInstance();
        inputCal.set(Calendar.YEAR, pYear);
        // The month is zero-based as in Calendar, so 0 is January; the calendar is lenient by
        // default, so day 32 of month 0 rolls over into day 1 of month 1.
        inputCal.set(Calendar.MONTH, pMonth);
        inputCal.set(Calendar.DAY_OF_MONTH, pDay);
        return inputCal.getTime();
    }

    private static SimpleDateFormat createSimpleDateFormatter(String pPattern, Locale locale) {
        SimpleDateFormat formatter;
        // A null locale uses the device default, which decides the month and weekday names in the
        // long patterns.
        if (locale == null) {
            formatter = new SimpleDateFormat(pPattern);
        } else {
            formatter = new SimpleDateFormat(pPattern, locale);
        }
        return formatter;
    }


    /* **********************************************************************
     * UTILITY METHODS
     * ********************************************************************** */

    public static Calendar dateToCalendar(Date fromDate) {
        if (fromDate != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(fromDate);
            return c;
        }
        return null;
    }

    public static Calendar deformat(String date, DateType type) {
        return deformat(date, type, null);
    }

    public static Calendar deformat(String date, DateType type, String langIso) {
        // langIso is a language code such as "fr"; with it, the long patterns expect month and
        // weekday names in that language.
        Locale locale = (langIso != null) ? new Locale(langIso) : null;
        Calendar cal = null;

        if (date != null) {
            SimpleDateFormat sdf;
            switch (type) {
                case LONG:
                    sdf = createSimpleDateFormatter(DATE_PATTERN_LONG, locale);
                    break;
                case LONG_WITH_DAY_OF_WEEK:
                    sdf = createSimpleDateFormatter(DATE_PATTERN_LONG_WITH_DAY_OF_WEEK, locale);
                    break;
                case SHORT_BACKEND:
                    sdf = createSimpleDateFormatter(DATE_PATTERN_SHORT_BACKEND, locale);
                    break;
                default:
                    // SHORT, and any type not listed above, fall back to the day/month/year
                    // pattern.
                    sdf = createSimpleDateFormatter(DATE_PATTERN_SHORT, locale);
                    break;
            }

            cal = Calendar.getInstance();
            try {
                // The formatter is lenient by default, so out-of-range parts such as month 13 roll
                // over instead of failing; only text that does not fit the pattern ends in null.
                cal.setTime(sdf.parse(date));
            } catch (ParseException e) {
                // A parse failure gives null, the same result as a null date, so callers cannot
                // tell the two cases apart.
                cal = null;
            }
        }
        return cal;
    }

    /**
     * Methods to format Date objects
     */
    public static String format(Calendar date, DateType type) {
        if (date == null) {
            // A null Calendar gives an empty string, while the Date overloads below return null
            // for a null date.
            return "";
        }
        return format(date.getTime(), type);
    }

    public static String format(Calendar date, DateType type, String langIso) {
        if (date == null) {
            return "";
        }
        return format(date.getTime(), type, langIso);
    }

    public static String format(Date date, DateType type) {
        return format(date, type, null);
    }

    public static String format(Date date, DateType type, String langIso) {
        // Stays null when date is null, so callers of this overload must handle a null result.
        String sDate = null;

        if (date != null) {
            Locale locale = (langIso != null) ? new Locale(langIso) : null;

            switch (type) {
                case LONG:
                    sDate = createSimpleDateFormatter(DATE_PATTERN_LONG, locale).format(date);
                    break;
                case LONG_WITH_DAY_OF_WEEK:
                    sDate = createSimpleDateFormatter(DATE_PATTERN_LONG_WITH_DAY_OF_WEEK, locale).format(date);
                    break;
                case SHORT_BACKEND:
                    sDate = createSimpleDateFormatter(DATE_PATTERN_SHORT_BACKEND, locale).format(date);
                    break;
                default:
                    sDate = createSimpleDateFormatter(DATE_PATTERN_SHORT, locale).format(date);
                    break;
            }
        }
        return sDate;
    }

    /**
     * Method to show a DatePickerDialog corresponding to a specified date
     *
     * @param pContext  : the Context used to create the DatePickerDialog
     * @param pDate     : the Date to display in this DatePickerDialog
     * @param pCallback : the callback method to use
     */
    public static void showDatePicker(Context pContext, Date pDate, DatePickerDialog.OnDateSetListener pCallback) {
        /* Creates the DatePickerDialog */
        Calendar c = Calendar.getInstance();
        // Without a date, the picker opens on today.
        if (pDate != null) {
            c.setTime(pDate);
        }
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so no offset is applied; the
        // chosen date comes back only through pCallback.
        DatePickerDialog dpd = new DatePickerDialog(pContext,
                pCallback,
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));

        /* Shows the DatePickerDialog */
        dpd.show();
    }
}

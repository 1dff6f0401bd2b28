package de.talnolor.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.URLSpan;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.ConnectionRef;
import de.talnolor.data.DateTime;

/**
 * Texts of the connection details.
 */
public final class DisplayTextUtils {

    /**
     * Info text option: where the connection stands in the list it was found in.
     */
    public static final int INFO_POSITION = 1;

    private DisplayTextUtils() {
    }

    public static String formatDate(Context context, DateTime date, boolean withYear, DateFormatStyle style) {
        int flags = DateUtils.FORMAT_SHOW_DATE | (withYear ? DateUtils.FORMAT_SHOW_YEAR : DateUtils.FORMAT_NO_YEAR);
        if (style == DateFormatStyle.DESCRIPTION) {
            flags |= DateUtils.FORMAT_SHOW_WEEKDAY;
        } else {
            flags |= DateUtils.FORMAT_NUMERIC_DATE;
        }
        return DateUtils.formatDateTime(context, date.getTime(), flags);
    }

    /**
     * @param list    the connections the connection was found with, or null
     * @param options the INFO_ flags of what the text tells
     * @return the info text of the connection, empty if it has nothing to tell
     */
    public static Spanned buildInfoText(Context context, ConnectionRef connection, ConnectionList list, int options) {
        String text = "";
        int index = list != null ? list.getConnections().indexOf(connection) : -1;
        if ((options & INFO_POSITION) != 0 && index >= 0) {
            text = context.getString(R.string.haf_conn_position, index + 1, list.size());
        }
        return new SpannableString(text);
    }

    public static boolean hasLinks(Spanned text) {
        return text.getSpans(0, text.length(), URLSpan.class).length > 0;
    }
}

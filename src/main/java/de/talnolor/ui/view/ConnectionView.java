package de.talnolor.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import de.talnolor.data.ConnectionRef;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.utils.FormatUtils;

/**
 * A connection in one line: where and when it departs and arrives.
 */
public class ConnectionView extends TextView {

    public ConnectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setConnection(ConnectionRequest request, ConnectionRef connection) {
        setConnection(request, connection, -1, -1, false, true, null, null, null);
    }

    /**
     * Shows the sections from the first to the last.
     *
     * @param firstSection   the first section shown, or -1 from the departure
     * @param lastSection    the last section shown, or -1 to the arrival
     * @param withDate       whether the departure's date and time go before the places
     * @param description    what accessibility services read, or null for the text
     */
    public void setConnection(ConnectionRequest request, ConnectionRef connection, int firstSection, int lastSection, boolean compact,
            boolean withDate, @Nullable CharSequence description, @Nullable String key, @Nullable Object tag) {
        int first = firstSection < 0 ? 0 : firstSection;
        int last = lastSection < 0 ? connection.getSectionCount() - 1 : lastSection;
        String text = connection.getSection(first).getDeparture().getLocation().getName() + " \u2192 "
                + connection.getSection(last).getArrival().getLocation().getName();
        if (withDate && !compact) {
            text = FormatUtils.formatTime(getContext(), connection.getDateTime(), true) + "  " + text;
        }
        setText(text);
        setContentDescription(description);
        setTag(tag);
    }
}

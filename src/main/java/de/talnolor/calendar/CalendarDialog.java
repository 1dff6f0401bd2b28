package de.talnolor.calendar;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import de.talnolor.android.sncbnmbs.R;

/**
 * Lets the user choose the calendar that gets the connection; the handler writes the event.
 */
public class CalendarDialog {

    private final Context context;
    private CalendarHandler handler;

    public CalendarDialog(Context context) {
        this.context = context;
    }

    public void setHandler(CalendarHandler handler) {
        this.handler = handler;
    }

    /**
     * Offers the calendars by name; the one tapped gets the event. With none, says so.
     */
    void show(CharSequence[] calendars) {
        if (calendars.length == 0) {
            Toast.makeText(context, R.string.haf_calendar_empty_list, Toast.LENGTH_LONG).show();
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.haf_details_calendar)
                .setItems(calendars, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.addEvent(which);
                    }
                })
                .setNegativeButton(R.string.haf_cancel, null)
                .show();
    }
}

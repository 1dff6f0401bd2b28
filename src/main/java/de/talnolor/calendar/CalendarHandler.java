package de.talnolor.calendar;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.data.ConnectionRef;
import de.talnolor.data.DateTime;
import de.talnolor.data.DateTimeUtils;
import de.talnolor.data.TrainSection;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Writes a connection as an event into a calendar of the device, through the calendar provider:
 * from its departure to its arrival, titled with its places, with its trains as description.
 */
public class CalendarHandler {

    private final Context context;
    private final ConnectionRef connection;
    private final List<Long> calendarIds = new ArrayList<>();

    private CalendarHandler(Context context, ConnectionRef connection) {
        this.context = context;
        this.connection = connection;
    }

    /**
     * @param dialog the dialog that start lets choose the calendar
     */
    public static CalendarHandler create(Context context, CalendarDialog dialog, ConnectionRef connection) {
        return new CalendarHandler(context, connection);
    }

    /**
     * Asks for the calendar permissions if the app lacks them (the user taps again once they are
     * given), else lets the dialog offer the calendars the app may write to.
     */
    public void start(CalendarDialog dialog) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            if (context instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[] {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, 0);
            }
            return;
        }
        List<CharSequence> names = new ArrayList<>();
        calendarIds.clear();
        Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[] {CalendarContract.Calendars._ID, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME},
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " >= ?",
                new String[] {String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR)}, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    calendarIds.add(cursor.getLong(0));
                    names.add(cursor.getString(1));
                }
            } finally {
                cursor.close();
            }
        }
        dialog.show(names.toArray(new CharSequence[0]));
    }

    /**
     * Writes the event into the calendar of the dialog's list at the index.
     */
    void addEvent(int index) {
        int date = connection.getDateTime().getDate();
        StringBuilder trains = new StringBuilder();
        for (int i = 0; i < connection.getSectionCount(); i++) {
            if (connection.getSection(i) instanceof TrainSection) {
                trains.append(trains.length() > 0 ? ", " : "").append(((TrainSection) connection.getSection(i)).getTrainName());
            }
        }
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarIds.get(index));
        event.put(CalendarContract.Events.TITLE, context.getString(R.string.haf_calendar_entry_text,
                connection.getDeparture().getLocation().getName(), connection.getArrival().getLocation().getName()));
        event.put(CalendarContract.Events.DESCRIPTION, trains.toString());
        event.put(CalendarContract.Events.EVENT_LOCATION, connection.getDeparture().getLocation().getName());
        event.put(CalendarContract.Events.DTSTART, new DateTime(date, connection.getDeparture().getTime()).getTime());
        event.put(CalendarContract.Events.DTEND, DateTimeUtils.arrival(connection).getTime());
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
    }
}

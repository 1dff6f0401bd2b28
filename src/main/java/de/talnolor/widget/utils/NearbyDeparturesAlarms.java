package de.talnolor.widget.utils;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import de.talnolor.app.MainConfig;
import de.talnolor.widget.services.NearbyDeparturesWidgetReceiver;

/**
 * Verwaltet die per AlarmManager eingerichteten Updates für Widgets in Nearby Departures
 */
public class NearbyDeparturesAlarms {

    /**
     * Aktualisiert die Alarme für die übergebenen widgets
     *
     * @param context      ein context
     * @param appWidgetIds die widget ids
     */
    public static void updateAlarms(final Context context, final int[] appWidgetIds) {
        if (appWidgetIds == null) return;

        // Config values are minutes, converted to milliseconds, e.g. the default 10 gives 600000
        // and 2 gives 120000.
        final long scheduleIntervalMillis = MainConfig.getInstance().getLong("WIDGET_NEARBY_DEPARTURES_REFRESH_INTERAL", 10L) * 60L * 1000L;
        final long onlineRefreshInterval = MainConfig.getInstance().getLong("WIDGET_NEARBY_DEPARTURES_ONLINE_REFRESH_INTERVAL", 2L) * 60L * 1000L;

        // planung für jedes Widget durchführen
        for (final int id : appWidgetIds) {
            // Truncated to the whole minute, e.g. 12:34:56.789 becomes 12:34:00.000, so stored
            // times stay on minute boundaries.
            final long now = (System.currentTimeMillis() / (60L * 1000L)) * (60L * 1000L);

            // read next alarm time from shared preferences
            final SharedPreferences sp = context.getSharedPreferences("widget.nearbydepartures.prefs." + id, 0);
            // With no stored values, starttime and nexttime both default to now, so the first call
            // schedules at once.
            final long startTime = sp.getLong("starttime", now);
            final long endTime = startTime + scheduleIntervalMillis;
            final long prevTime = sp.getLong("nexttime", now);
            final long nextTime;
            RefreshMode refreshMode;

            // Once the interval since startTime has passed, the alarm and preferences are removed.
            // The widget stays idle until alarms are reset.
            if (now > endTime) {
                // remove
                cancelAlarms(context, new int[] { id });
                continue;
            } else if (prevTime <= now) {
                // schedule next event
                // add one minute spare to catch strange system timings
                long t = ((prevTime + (60L * 1000L)) / (60L * 1000L)) * (60L * 1000L);

                // Online only on exact multiples from startTime: with 2 minutes, start+2 and
                // start+4 are online and start+1 is offline. An online interval of 0 throws
                // ArithmeticException.
                if ((t - startTime) % onlineRefreshInterval == 0) {
                    refreshMode = RefreshMode.ONLINE_REFRESH;
                } else {
                    refreshMode = RefreshMode.OFFLINE_REFRESH;
                }

                // A missed alarm moves to the minute after now. The mode was already chosen from
                // the earlier t.
                if (t <= now) {
                    t = ((now + (60L * 1000L)) / (60L * 1000L)) * (60L * 1000L);
                }

                // A SLEEP_MODE alarm is still set. The run it triggers finds now > endTime and
                // cancels.
                if (t > endTime) {
                    refreshMode = RefreshMode.SLEEP_MODE;
                }

                nextTime = t;
            } else {
                // alarm already pending
                continue;
            }

            // Reached only when a new time was computed. A nexttime still in the future skips the
            // widget.
            scheduleAlarm(context, id, nextTime, refreshMode);

            // store in shared preferences
            sp.edit().putLong("starttime", startTime).putLong("nexttime", nextTime).apply();
        }
    }

    /**
     * Löscht alle explizit geplanten widget-updates für die übergebenen widget ids
     *
     * @param context      ein context
     * @param appWidgetIds die widget ids die deregistriert werden sollen
     */
    public static void cancelAlarms(final Context context, final int[] appWidgetIds) {
        if (appWidgetIds == null) return;

        for (final int appWidgetId : appWidgetIds) {
            cancelAlarm(context, appWidgetId);

            // remove preferences
            final SharedPreferences sp = context.getSharedPreferences("widget.nearbydepartures.prefs." + appWidgetId, 0);
            // Cleared preferences make the next updateAlarms start a fresh window at the current
            // minute.
            sp.edit().clear().apply();
        }
    }

    /**
     * Restarts the schedule window for each widget from the current minute.
     */
    public static void resetAlarms(Context context, int[] appWidgetIds) {
        cancelAlarms(context, appWidgetIds);
        updateAlarms(context, appWidgetIds);
    }

    /**
     * Setzt einen einzelnen alarm
     *
     * @param context      ein context
     * @param appWidgetId  eine widget id
     * @param triggerTime  ein zeitpunkt als epoch-millis
     * @param refreshMode  die gewünschte refreshmode, zum übertragen per intent
     */
    private static void scheduleAlarm(Context context, int appWidgetId, long triggerTime, RefreshMode refreshMode) {
        // wrap intent with pending so it is called by system
        final Intent intent = createAlarmIntent(context, appWidgetId);

        intent.putExtra("widget.nearbydepartures.refreshmode", refreshMode != null ? refreshMode.toString() : null);

        // Request code 0 is shared. Widgets are told apart by the data URI, and
        // FLAG_CANCEL_CURRENT replaces a matching PendingIntent so the new mode extra is used.
        final PendingIntent pending = PendingIntent
                .getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // get a reference to the alarm manager
        final AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);

        // cancel old pending intent
        am.cancel(pending);

        // start a new alarm
        setExactAlarm(am, triggerTime, pending);
    }

    /**
     * setExact needs API 19. RTC does not wake the device, so a sleeping device gets the alarm
     * when it next wakes.
     */
    @TargetApi(19)
    private static void setExactAlarm(AlarmManager am, long triggerTime, PendingIntent pending) {
        am.setExact(AlarmManager.RTC, triggerTime, pending);
    }

    /**
     * Entfernt einen einzelnen alarm aus dem system
     *
     * @param context     ein context
     * @param appWidgetId eine widget id
     */
    private static void cancelAlarm(Context context, int appWidgetId) {
        // wrap intent with pending so it is called by system
        final PendingIntent pending = PendingIntent.getBroadcast(context, 0, createAlarmIntent(context, appWidgetId), PendingIntent.FLAG_CANCEL_CURRENT);

        // get a reference to the alarm manager
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // cancel old pending intent
        am.cancel(pending);
    }

    /**
     * Scheduling and cancelling must build this intent the same way, or cancelAlarm will not match
     * the scheduled PendingIntent.
     */
    private static Intent createAlarmIntent(Context context, int appWidgetId) {
        // wrap intent with pending so it is called by system
        Intent intent = new Intent(context, NearbyDeparturesWidgetReceiver.class);
        intent.setAction("widget.nearbydepartures.refresh");
        intent.putExtra("widget.nearbystations.id", appWidgetId);


        // unique data uri so that the intents of different widgets are kept apart
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

        return intent;
    }
}

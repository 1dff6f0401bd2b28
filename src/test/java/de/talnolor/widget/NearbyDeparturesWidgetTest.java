/*
 * Drives the nearby-departures widget the way the system would. Intents go straight into
 * NearbyDeparturesWidgetReceiver.onReceive. runWork drains the work that gets queued, calling the
 * service's onHandleWork on a fresh instance for each item, and the rendered layout is read back
 * from the shadow AppWidgetManager for ID. Before each test the clock's zone is shifted to put
 * local time at ten o'clock, leftover work and the service's static count are reset, the server,
 * the location permission and a fix are set, and the widget is bound; the zone is restored
 * afterwards. Alarms are followed by peeking the shadow AlarmManager and replaying the saved
 * intent.
 */
package de.talnolor.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.PersistableBundle;
import android.preference.PreferenceManager;
import android.support.v4.app.JobIntentService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.norlenor.ShadowWorkQueue;

import de.talnolor.data.StationBoardItem;
import de.talnolor.widget.nearbydepartures.R;
import de.talnolor.widget.services.GroupedDepartureListService;
import de.talnolor.widget.services.NearbyDeparturesWidgetReceiver;
import de.talnolor.widget.services.NearbyDeparturesWidgetService;
import de.talnolor.widget.services.WidgetJobService;
import de.talnolor.widget.utils.NearbyDeparturesStorage;

import java.lang.reflect.Method;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import localserver.hci.HciServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The nearby-departures widget's jobs from its receiver, as the home screen, the alarms and taps
 * drive it, with the device's position in Robolectric's location manager and the local
 * journey-planning server. Local time is set to mid-morning, when the fixture's trains run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWorkQueue.class)
public class NearbyDeparturesWidgetTest {

    /**
     * The one widget id, bound in setup and used in every intent, preference key and view lookup.
     */
    private static final int ID = 7;
    private static HciServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppWidgetManager widgets = AppWidgetManager.getInstance(app);
    /**
     * The default zone saved before the shift in setup, so the After method can put it back for
     * later tests.
     */
    private TimeZone zone;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new HciServer(0).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void placeTheWidget() {
        zone = TimeZone.getDefault();
        // The offset floorMod(22 - UTC hour, 24) - 12 lies in -12..+11 and always makes the local
        // hour 10: at 20:00 UTC, 2 - 12 = -10 gives 10:00, and at 03:00 UTC, 19 - 12 = +7 also
        // gives 10:00.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(Math.floorMod(22 - ZonedDateTime.now(ZoneOffset.UTC).getHour(), 24) - 12)));
        ShadowWorkQueue.clear();
        // Creating new service instances does not reset a static field, so this one is zeroed by
        // reflection before each test.
        ReflectionHelpers.setStaticField(NearbyDeparturesWidgetService.class, "pendingCount", 0);
        // /hci is the path the tests use for a working server; the offline and error cases switch
        // to /none.
        setServer("/hci");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The fix is given in millionths of a degree with 20 m accuracy; position divides by 1E6.
        position(50848500, 4388500, 20);
        // Views are inflated anew on each update, so lookups after an update see the latest
        // layout.
        shadowOf(widgets).setAlwaysRecreateViewsDuringUpdate(true);
        shadowOf(widgets).setAllowedToBindAppWidgets(true);
        // Bound with a 320 dp minimum width, which resizingDropsTheFilter later shrinks to 250.
        widgets.bindAppWidgetIdIfAllowed(ID, new ComponentName(app, NearbyDeparturesWidgetReceiver.class), size(320));
    }

    @After
    public void restoreTheZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void addedWidgetShowsTheNearestStationAndItsDepartures() throws Exception {
        add();

        assertEquals("Calderbrook", text(R.id.widget_nearbydepartures_current_station));
        assertEquals("66 m", text(R.id.widget_nearbydepartures_station_distance));
        assertFalse(text(R.id.widget_nearbydepartures_last_refresh).isEmpty());
        // The page indicator has one child per page, four after the first load, and the previous
        // arrow is hidden on the first station.
        assertEquals(4, ((ViewGroup) view(R.id.widget_nearbydepartures_pageindicator)).getChildCount());
        assertEquals(View.GONE, view(R.id.widget_nearbydepartures_previous_station).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.widget_nearbydepartures_next_station).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.widget_nearbydepartures_result_list).getVisibility());
        assertTrue(new NearbyDeparturesStorage(app).isInstalled());
        // Adding the widget schedules its next refresh alarm.
        assertTrue(nextAlarm() != null);

        // The factory is created and loaded by hand through onDataSetChanged, as the host would do
        // before asking it for rows.
        RemoteViewsService.RemoteViewsFactory rows = rows();
        assertTrue(rows.getCount() > 0);
        View row = rows.getViewAt(0).apply(app, new FrameLayout(app));
        // Row 0 groups the departures of the first stored board entry's destination.
        StationBoardItem lead = new NearbyDeparturesStorage(app).loadStationTable(ID).getEntries().get(0);
        assertEquals(lead.getDestination(), ((TextView) row.findViewById(R.id.widget_departure_grouped_direction)).getText().toString());
        ViewGroup times = row.findViewById(R.id.widget_departure_grouped_time_holder);
        assertTrue(times.getChildCount() > 0);
        // Matches a one- or two-digit hour, a colon and two-digit minutes, with any suffix after.
        assertTrue(((TextView) times.getChildAt(0).findViewById(R.id.widget_departure_grouped_time_view_text)).getText().toString().matches("\\d?\\d:\\d\\d.*"));
    }

    @Test
    public void alarmsRedrawOfflineThenSleepUntilTapped() throws Exception {
        add();
        setServer("/none");
        deliver(nextAlarm());
        // The alarm's queued work is in OFFLINE_REFRESH mode; with the server path pointing
        // nowhere, the widget still draws the station and the list.
        assertEquals("OFFLINE_REFRESH", ShadowWorkQueue.pending(NearbyDeparturesWidgetService.class).get(0).getStringExtra("widget.nearbydepartures.refreshmode"));
        runWork();
        assertEquals("Calderbrook", text(R.id.widget_nearbydepartures_current_station));
        assertEquals(View.VISIBLE, view(R.id.widget_nearbydepartures_result_list).getVisibility());

        putToSleep();

        setServer("/hci");
        // Tapping the sleep overlay with the server restored wakes the widget and redraws the
        // station.
        click(R.id.widget_nearbydepartures_sleep_mode);
        assertEquals(View.GONE, view(R.id.widget_nearbydepartures_sleep_mode).getVisibility());
        assertEquals("Calderbrook", text(R.id.widget_nearbydepartures_current_station));
    }

    @Test
    public void asleepATapOnTheHeaderStillRefreshes() throws Exception {
        add();
        putToSleep();

        // The header also wakes the widget, not only the sleep overlay.
        click(R.id.widget_nearbydepartures_header);
        assertEquals(View.GONE, view(R.id.widget_nearbydepartures_sleep_mode).getVisibility());
    }

    /** The ten-minute window is over: the next alarm puts the widget to sleep. */
    private void putToSleep() throws Exception {
        // The current time rounded down to the minute; a starttime ten minutes earlier uses up the
        // refresh window, and a nexttime of now makes the next alarm due.
        long minute = System.currentTimeMillis() / 60000 * 60000;
        app.getSharedPreferences("widget.nearbydepartures.prefs." + ID, 0).edit()
                .putLong("starttime", minute - 10 * 60000).putLong("nexttime", minute).commit();
        // Two alarm rounds, each drained, run before the sleep overlay is checked.
        deliver(nextAlarm());
        runWork();
        deliver(nextAlarm());
        runWork();
        assertEquals(View.VISIBLE, view(R.id.widget_nearbydepartures_sleep_mode).getVisibility());
    }

    @Test
    public void switchingStationShowsTheNextOnesDepartures() throws Exception {
        add();
        click(R.id.widget_nearbydepartures_next_station);

        // The next-station button moves to the second nearby station, shows the previous arrow and
        // stores that station as the request.
        assertEquals("Ivystone", text(R.id.widget_nearbydepartures_current_station));
        assertEquals(View.VISIBLE, view(R.id.widget_nearbydepartures_previous_station).getVisibility());
        assertEquals("Ivystone", new NearbyDeparturesStorage(app).loadStationRequest(ID).getLocation().getName());
    }

    @Test
    public void productFilterKeepsStationsAndDeparturesOfItsProducts() throws Exception {
        add();
        // Filter button 2 moves to the nearest station with that product, and every stored board
        // entry then has product class 4.
        click(R.id.widget_nearbydepartures_filter_bar_button_2);

        assertEquals("Glenharrow", text(R.id.widget_nearbydepartures_current_station));
        assertEquals("Filter Suburban trains, selected", view(R.id.widget_nearbydepartures_filter_bar_button_2).getContentDescription());
        List<StationBoardItem> board = new NearbyDeparturesStorage(app).loadStationTable(ID).getEntries();
        assertFalse(board.isEmpty());
        for (StationBoardItem item : board) {
            assertEquals(4, item.getProductClass());
        }
    }

    @Test
    public void tappingTheStationOpensItsBoardInTheApp() throws Exception {
        add();
        click(R.id.widget_nearbydepartures_station_switch);

        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("de.talnolor.main.TalnolorApp", open.getComponent().getClassName());
        String uri = open.getDataString();
        // Only the URI's fixed start and end are checked; the date part depends on the clock.
        assertTrue(uri, uri.startsWith("talnolor://stboard?input=Calderbrook&inputID=8800003&boardType=dep&date="));
        assertTrue(uri, uri.endsWith("&start"));
    }

    @Test
    public void resizingDropsTheFilter() throws Exception {
        add();
        new NearbyDeparturesStorage(app).saveFilter(ID, 4);
        // The new size is set in the manager and also sent in the OPTIONS_CHANGED intent, as the
        // system does on a resize.
        widgets.updateAppWidgetOptions(ID, size(250));
        receive(new Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, ID)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, size(250)));
        runWork();

        assertEquals(0, new NearbyDeparturesStorage(app).loadFilter(ID));
        assertEquals("Calderbrook", text(R.id.widget_nearbydepartures_current_station));
    }

    @Test
    public void deletingTheWidgetCancelsItsAlarms() throws Exception {
        add();
        // Deleting the single widget and then disabling the provider leaves no alarm scheduled and
        // the widget marked as not installed.
        receive(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, ID));
        receive(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));

        assertNull(nextAlarm());
        assertFalse(new NearbyDeparturesStorage(app).isInstalled());
    }

    @Test
    public void scheduledJobUpdatesTheWidget() throws Exception {
        PersistableBundle extras = new PersistableBundle();
        // The ids go in as an int array under EXTRA_APPWIDGET_ID.
        extras.putIntArray(AppWidgetManager.EXTRA_APPWIDGET_ID, new int[] {ID});
        WidgetJobService job = Robolectric.setupService(WidgetJobService.class);
        // The hidden constructor is called with job id 1 and the extras, with the remaining
        // arguments null or false.
        assertTrue(job.onStartJob(new JobParameters(null, null, 1, extras, null, null, 0, false, false, false, null, null, null)));
        // Polls up to 500 times at 10 ms each, about five seconds, until the job reports finished;
        // the work it queued is drained afterwards.
        for (int i = 0; i < 500 && !shadowOf(job).getIsJobFinished(); i++) {
            Thread.sleep(10);
        }
        runWork();

        assertEquals("Calderbrook", text(R.id.widget_nearbydepartures_current_station));
    }

    @Test
    public void errorsAreShownInTheWidget() throws Exception {
        // Each step fixes the previous cause and adds the next one, in order: no permission, a fix
        // too coarse at 5000 m, a fix with no station in range, a failing server path, and no
        // active network.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        refresh();
        assertEquals("This widget needs your position. Tap here to allow it.", text(R.id.widget_nearbydepartures_permission_link));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        position(50848500, 4388500, 5000);
        refresh();
        assertEquals("Your position could not be found.", text(R.id.text_error_message));

        position(51500000, 4000000, 20);
        refresh();
        assertEquals("There is no station nearby.", text(R.id.text_error_message));

        position(50848500, 4388500, 20);
        setServer("/none");
        refresh();
        assertEquals("The server reported an error.", text(R.id.text_error_message));

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        refresh();
        assertEquals("There is no internet connection.", text(R.id.text_error_message));
    }

    private void add() throws Exception {
        receive(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        // ENABLED first and then an UPDATE naming ID, as the system sends when a widget is added;
        // the queued work runs before add returns.
        receive(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {ID}));
        runWork();
    }

    private void refresh() throws Exception {
        receive(new Intent("widget.nearbydepartures.refresh.manual").putExtra("widget.nearbystations.id", ID)
                .putExtra("widget.nearbydepartures.refreshmode", "ONLINE_REFRESH"));
        runWork();
    }

    private void receive(Intent intent) {
        // Uses a new receiver per intent, called directly instead of through broadcast delivery.
        new NearbyDeparturesWidgetReceiver().onReceive(app, intent);
    }

    private void click(int viewId) throws Exception {
        view(viewId).performClick();
        // Idling the main looper lets the click's intent be delivered before the work it queued is
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        runWork();
    }

    private void deliver(PendingIntent alarm) {
        // Replays the intent saved in the alarm's PendingIntent straight into the receiver, as a
        // firing alarm would.
        receive(shadowOf(alarm).getSavedIntent());
    }

    private PendingIntent nextAlarm() {
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        // Null when no alarm is scheduled, which the delete test relies on.
        return alarm != null ? alarm.operation : null;
    }

    private void runWork() throws Exception {
        // onHandleWork is protected in JobIntentService; invoking the reflected base method
        // dispatches to the widget service's override.
        Method handle = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        handle.setAccessible(true);
        // Keeps taking until the queue is empty, so work queued while an item is handled also
        // runs; each item gets a freshly set-up service.
        for (Intent work; (work = ShadowWorkQueue.take(NearbyDeparturesWidgetService.class)) != null; ) {
            handle.invoke(Robolectric.setupService(NearbyDeparturesWidgetService.class), work);
        }
    }

    private RemoteViewsService.RemoteViewsFactory rows() {
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(GroupedDepartureListService.class)
                .onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, ID));
        rows.onDataSetChanged();
        return rows;
    }

    private View view(int viewId) {
        return shadowOf(widgets).getViewFor(ID).findViewById(viewId);
    }

    private String text(int viewId) {
        return ((TextView) view(viewId)).getText().toString();
    }

    private void position(int latitude, int longitude, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude / 1E6);
        location.setLongitude(longitude / 1E6);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    private static Bundle size(int widthDp) {
        Bundle options = new Bundle();
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, widthDp);
        // Only the minimum width and the maximum height are set; 320 and 250 dp are the widths the
        // tests switch between.
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 400);
        return options;
    }

    private void setServer(String path) {
        // Builds the URL from the running server's actual port plus the path, and commit writes it
        // at once so the next request sees it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("URL_TALNOLOR_SERVER", "http://127.0.0.1:" + server.getPort() + path).commit();
    }
}

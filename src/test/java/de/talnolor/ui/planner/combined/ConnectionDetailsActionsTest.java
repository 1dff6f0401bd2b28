/*
 * Exercises the buttons of the connection details and the weather shown there, using connections
 * that the planner finds on the shared local HciServer. Before each test the app is pointed at the
 * server, any running navigation is stopped, a fresh activity is launched and the stored
 * connection cache is reloaded, so state from one test does not reach the next. openDetails()
 * searches for a given day offset and opens the first connection found. The tests then check
 * started intents, content resolver inserts, dialogs and views. The weather values are not fixed:
 * the test asks the server for the same coordinates and compares the screen against its answer.
 */
package de.talnolor.ui.planner.combined;

import static de.talnolor.data.history.HistoryTestSupport.station;
import static de.talnolor.main.PlannerTestSupport.await;
import static de.talnolor.main.PlannerTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norlenor.ShadowWorkQueue;

import be.ralvorio.ilisa.ui.TicketsActivity;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.data.DateTime;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;
import de.talnolor.data.history.ConnectionHistory;
import de.talnolor.data.history.StoredConnectionCache;
import de.talnolor.main.PlannerTestSupport;
import de.talnolor.main.TalnolorApp;
import de.talnolor.navigation.NavigationManagerProvider;
import de.talnolor.tariff.TariffListFragment;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.Arrays;

import localserver.hci.HciServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

/**
 * The buttons of the connection details (save, buy ticket, calendar, tariffs, navigation) and the
 * weather, each from a connection found by the planner's form against the local journey-planning
 * server, tomorrow unless said otherwise.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWorkQueue.class)
public class ConnectionDetailsActionsTest {

    private static HciServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private TalnolorApp activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new HciServer(0).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void startTheAppAgainstTheServer() throws Exception {
        PlannerTestSupport.pointAt(server);
        // Ends any navigation a previous test may have started, so the navigation indicator starts
        // out hidden.
        NavigationManagerProvider.stopNavigation();
        activity = PlannerTestSupport.launch();
        StoredConnectionCache.getInstance().reload();
    }

    @Test
    public void theButtonsSaveBuyATicketAndWriteTheCalendarAndTheWeatherShows() throws Exception {
        ConnectionDetailsFragment details = openDetails(1);
        // Kept so the weather check at the end can look up the same coordinates.
        Location2 from = details.connection.getDeparture().getLocation();

        Button save = activity.findViewById(R.id.button_save);
        // The first click stores the connection as the latest history entry and selects the
        // button; the second click removes it again.
        save.performClick();
        assertTrue(save.isSelected());
        assertEquals(details.connection.getId(), ConnectionHistory.getInstance().getLatest().getValue().getId());
        save.performClick();
        assertFalse(ConnectionHistory.contains(details.connection));

        Button buy = activity.findViewById(R.id.button_show_buy_ticket);
        assertEquals(View.VISIBLE, buy.getVisibility());
        buy.performClick();
        // Robolectric records the intent without launching the ticket activity, so the extras can
        // be read directly.
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(TicketsActivity.class.getName(), shop.getComponent().getClassName());
        // The extras carry the server's station ids for the connection's departure and arrival.
        assertEquals("8800006", shop.getStringExtra("be.ralvorio.ilisa.ticket.extra.station.departure.id"));
        assertEquals("8800005", shop.getStringExtra("be.ralvorio.ilisa.ticket.extra.station.arrival.id"));

        // With calendar permissions granted, the calendar query reaches the fake cursor, which
        // offers two calendars with ids 3 and 7.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        RoboCursor calendars = new RoboCursor();
        calendars.setColumnNames(Arrays.asList(CalendarContract.Calendars._ID, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME));
        calendars.setResults(new Object[][] {{3L, "Home"}, {7L, "Work"}});
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        resolver.setCursor(CalendarContract.Calendars.CONTENT_URI, calendars);
        activity.findViewById(R.id.button_calendar).performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 1 chooses "Work", so the inserted event must carry calendar id 7.
        choices.performItemClick(null, 1, 1);
        ContentValues event = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals(7L, event.get(CalendarContract.Events.CALENDAR_ID));
        assertEquals("Fernhollow → Eastwold", event.get(CalendarContract.Events.TITLE));
        assertEquals(details.connection.getDateTime().getTime(), event.get(CalendarContract.Events.DTSTART));
        // An end minus start of 51 * 60 * 1000 = 3,060,000 ms means the event lasts 51 minutes.
        assertEquals(51 * 60 * 1000L, (Long) event.get(CalendarContract.Events.DTEND) - (Long) event.get(CalendarContract.Events.DTSTART));

        TextView temperature = activity.findViewById(R.id.text_temperature);
        // The weather loads asynchronously, so the text view is only checked once it is shown.
        await(() -> temperature.isShown());
        GeoPoint point = from.getGeoPoint();
        // GeoPoint holds micro-degrees, so dividing by 1e6 gives degrees; for example, 50850000
        // becomes 50.85. cnt=1 asks for a single slot, whose values build the expected texts.
        JsonObject slot = JsonParser.parseReader(new InputStreamReader(new URL("http://127.0.0.1:" + server.getPort() + "/weather?lat="
                + point.getLatitude() / 1e6 + "&lon=" + point.getLongitude() / 1e6 + "&cnt=1").openStream())).getAsJsonObject()
                .getAsJsonArray("list").get(0).getAsJsonObject();
        // The expected text uses Java's Double formatting, so a temperature of 4 reads
        // "Temperature: 4.0 °C".
        assertEquals("Temperature: " + slot.get("temp").getAsDouble() + " °C", temperature.getText().toString());
        assertEquals("Fog: " + slot.get("fog").getAsInt() + " %", ((TextView) activity.findViewById(R.id.text_fog)).getText().toString());
    }

    @Test
    public void theTariffListShowsTheConnectionsFaresByTheFiltersAndKeepsAChangedFilter() {
        openDetails(1);
        activity.findViewById(R.id.button_connection_tariff).performClick();
        // Row 0 is the group header, and the fare rows after it are matched by prefix because the
        // price follows the text.
        ViewGroup rows = awaitTariffs();
        assertEquals("Single ticket", text(rows, 0));
        assertTrue(text(rows, 1), text(rows, 1).startsWith("Single ticket, 2nd class, adult "));
        assertTrue(text(rows, 3), text(rows, 3).startsWith("Day pass S, 2nd class, adult "));

        ((RadioButton) activity.findViewById(R.id.radio_tariff_switch_2)).performClick();
        assertTrue(text(rows, 1), text(rows, 1).startsWith("Single ticket, 1st class, adult "));
        ((View) activity.findViewById(R.id.text_tariff_filter_value).getParent()).performClick();
        AlertDialog travellers = (AlertDialog) ShadowDialog.getLatestDialog();
        travellers.getListView().performItemClick(null, 1, 1);
        travellers.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Child", ((TextView) activity.findViewById(R.id.text_tariff_filter_value)).getText().toString());
        assertTrue(text(rows, 1), text(rows, 1).startsWith("Single ticket, 1st class, child "));

        // Leaving and reopening the tariffs shows that the changed class and traveller filters
        // stay in place.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.button_connection_tariff).performClick();
        rows = awaitTariffs();
        assertTrue(((RadioButton) activity.findViewById(R.id.radio_tariff_switch_2)).isChecked());
        assertTrue(text(rows, 1), text(rows, 1).startsWith("Single ticket, 1st class, child "));
    }

    @Test
    public void navigationIsKeptForTheShownConnection() {
        ConnectionDetailsFragment details = openDetails(1);
        Button navigate = activity.findViewById(R.id.button_start_navigation);
        View indicator = activity.findViewById(R.id.connection_detail_navigation_header);
        navigate.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertEquals("Stop navigating", navigate.getText().toString());
        // Paging to the next connection hides the indicator, because navigation belongs to the
        // connection it was started for.
        details.connectionPager.setCurrentItem(details.connectionPager.getCurrentItem() + 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, indicator.getVisibility());
        details.connectionPager.setCurrentItem(details.connectionPager.getCurrentItem() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, indicator.getVisibility());
        // A second click stops the navigation, and the button text goes back to "Navigate".
        navigate.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, indicator.getVisibility());
        assertEquals("Navigate", navigate.getText().toString());
    }

    @Test
    public void aPastConnectionOffersNeitherNavigationNorATicket() {
        // An offset of -1 searches yesterday, so the connection found lies in the past.
        openDetails(-1);
        assertFalse(((Button) activity.findViewById(R.id.button_start_navigation)).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.button_show_buy_ticket).getVisibility());
    }

    /**
     * Searches from Fernhollow to Eastwold at 9:00 on the day so many days from today, and opens
     * the first connection found.
     */
    private ConnectionDetailsFragment openDetails(int days) {
        // new DateTime().getDate() is today's day number, and 9 * 60 = 540 minutes stands for
        // 9:00. search() returns the result list, whose child 0 is the first connection.
        PlannerTestSupport.search(activity, new DateTime(new DateTime().getDate() + days, 9 * 60)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (ConnectionDetailsFragment) activity.getNavigator().getCurrentScreen();
    }

    private ViewGroup awaitTariffs() {
        shadowOf(Looper.getMainLooper()).idle();
        // Checks the screen right after idling, before waiting on the list, so a click that did
        // not open the tariffs fails at once.
        assertTrue(activity.getNavigator().getCurrentScreen() instanceof TariffListFragment);
        // The fares load asynchronously; the wait ends once the list has any row.
        await(() -> ((ViewGroup) activity.findViewById(R.id.list_tariff_view)).getChildCount() > 0);
        return activity.findViewById(R.id.list_tariff_view);
    }

}

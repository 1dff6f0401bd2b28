/*
 * Each test launches the app against a local journey-planning server shared by the whole class,
 * runs a search through PlannerTestSupport.search and then taps result or section rows. After each
 * tap it idles the main looper, so the posted navigation has run before the current screen is read
 * back from the navigator. The details fragment's fields are read directly to check which
 * connection is shown, where it sits in the list and which pager page shows it. Waits on
 * background loads use await with a condition rather than a fixed delay.
 */
package de.talnolor.ui.planner.combined;

import static de.talnolor.data.history.HistoryTestSupport.station;
import static de.talnolor.main.PlannerTestSupport.await;
import static de.talnolor.main.PlannerTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;

import com.norlenor.ShadowWorkQueue;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.data.ConnectionRef;
import de.talnolor.data.DateTime;
import de.talnolor.data.GeoPoint;
import de.talnolor.main.PlannerTestSupport;
import de.talnolor.main.TalnolorApp;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.ui.screen.JourneyDetailsScreen;

import java.lang.reflect.Field;
import java.time.LocalDate;

import localserver.hci.HciServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The connection search from the planner's form on the home screen, its results, and the details
 * of a connection with their pager, refresh, map and journey details, against the local
 * journey-planning server on Wednesday 2026-12-16 (every line runs).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWorkQueue.class)
public class ConnectionPlannerTest {

    /**
     * Started once before the first test and stopped after the last, so every test sends its
     * requests to this one server instance.
     */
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
        // Called before launch in every test, so the server configuration is in place when the
        // fresh activity starts.
        PlannerTestSupport.pointAt(server);
        activity = PlannerTestSupport.launch();
    }

    @Test
    public void aSearchWithAViaListsTheConnectionsAndTheSecondOpensItsDetails() {
        ViewGroup results = search(9, 0);

        // The 9:00 search yields four rows; the first row's summary shows departure, arrival, a
        // 0:51 duration, one change and both products.
        assertEquals(4, results.getChildCount());
        assertTrue(text(results, 0).startsWith("9:00 AM – 9:51 AM (0:51), changes: 1, S, IC"));
        // Row 1 is tapped rather than row 0, so the checks below can tell the list index apart
        // from the pager position.
        results.getChildAt(1).performClick();
        // Runs the navigation the click posted; without this, the current screen read next would
        // not yet be the details.
        shadowOf(Looper.getMainLooper()).idle();

        ConnectionDetailsFragment details = (ConnectionDetailsFragment) activity.getNavigator().getCurrentScreen();
        // getTime counts minutes past midnight here: 10 * 60 = 600 matches the 10:00 AM shown in
        // the first section row below.
        assertEquals(10 * 60, details.connection.getDeparture().getTime());
        assertSame(details.connectionList.get(1), details.connection);
        // The pager runs one page ahead of the list: list index 1 is page 2, which leaves page 0
        // in front of the first connection.
        assertEquals(2, details.connectionPager.getCurrentItem());
        ViewGroup sections = activity.findViewById(R.id.list_connsection);
        assertEquals("10:00 AM Fernhollow → 10:06 AM Brackenfield", text(sections, 0));
        // Section rows carry leading whitespace, hence the trim; row 1 is the S train, and the
        // last row is the IC train after the change.
        assertTrue(text(sections, 1).trim().startsWith("S 20"));
        assertTrue(text(sections, sections.getChildCount() - 1).trim().startsWith("IC 10"));
        assertEquals("Brackenfield", details.connection.getSection(1).getDeparture().getLocation().getName());
    }

    @Test
    public void byArrivalTheDetailsPageToEarlierConnectionsAndRefreshTheShownOne() throws Exception {
        // Switches the form to arrival time, so 12:00 bounds the arrivals and the latest row
        // arrives at 11:51.
        activity.findViewById(R.id.radio_arrival).performClick();
        ViewGroup results = search(12, 0);
        assertTrue(text(results, results.getChildCount() - 1).startsWith("11:00 AM – 11:51 AM"));
        // Row 0 opens on page 1, again the list index plus one.
        results.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ConnectionDetailsFragment details = (ConnectionDetailsFragment) activity.getNavigator().getCurrentScreen();
        ConnectionRef first = details.connection;
        assertEquals(1, details.connectionPager.getCurrentItem());

        // Paging to 0 makes the fragment fetch an earlier connection; await polls until the shown
        // connection object changes.
        details.connectionPager.setCurrentItem(0);
        await(() -> details.connection != first);
        // The new connection is inserted in front, so the old one moves from index to index + 1,
        // and the pager shows the new one at index + 1 by the same one-page offset.
        int index = details.connectionList.getConnections().indexOf(details.connection);
        assertEquals(index + 1, details.connectionList.getConnections().indexOf(first));
        assertEquals(index + 1, details.connectionPager.getCurrentItem());
        assertTrue(details.connection.getDeparture().getTime() < first.getDeparture().getTime());

        ConnectionRef shown = details.connection;
        // No swipe gesture is simulated, so the layout's private refresh listener is read by
        // reflection and called the way the layout itself would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(details.swipeRefreshLayout)).onRefresh();
        // Both conditions are needed: a new object shows that the reload arrived, and the stopped
        // spinner shows that the fragment finished handling it.
        await(() -> details.connection != shown && !details.swipeRefreshLayout.isRefreshing());
        // The refreshed connection is a new object for the same trip, with the same departure
        // time, and it is stored back at the same list index.
        assertEquals(shown.getDeparture().getTime(), details.connection.getDeparture().getTime());
        assertSame(details.connection, details.connectionList.get(index));
    }

    @Test
    public void aSectionOpensTheMapFramedOnItAndItsTrainTheJourneyDetails() {
        search(9, 0).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ConnectionDetailsFragment details = (ConnectionDetailsFragment) activity.getNavigator().getCurrentScreen();
        assertSame(details.connection, details.mapScreen.getOverlays().get(0).getConnection());
        ViewGroup sections = activity.findViewById(R.id.list_connsection);

        // Row 0 is the S train's section; tapping it replaces the details with a full map screen
        // that shows the same connection.
        sections.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BasicMapScreen map = (BasicMapScreen) activity.getNavigator().getCurrentScreen();
        assertTrue(map.isResumed());
        assertSame(details.connection, map.getOverlays().get(0).getConnection());
        // Fernhollow to Brackenfield, the S train's section
        assertEquals(50801000, map.getBounds().getSouthWest().getLatitude());
        assertEquals(4342000, map.getBounds().getSouthWest().getLongitude());
        GeoPoint northEast = map.getBounds().getNorthEast();
        assertEquals(50822000, northEast.getLatitude());
        assertEquals(4365000, northEast.getLongitude());

        // Going back returns to the same details instance, so its connection and list are kept.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(details, activity.getNavigator().getCurrentScreen());
        // Looked up again after coming back, so the click goes to the list that is on screen now.
        sections = activity.findViewById(R.id.list_connsection);
        sections.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        JourneyDetailsScreen journey = (JourneyDetailsScreen) activity.getNavigator().getCurrentScreen();
        // The journey screen takes the train row's own text as its title, so both are compared
        // after the same trim.
        assertEquals(text(sections, 1).trim(), journey.getTitle());
        ViewGroup stops = activity.findViewById(R.id.list_stops);
        assertEquals(2, stops.getChildCount());
        assertEquals("9:00 AM  Fernhollow", text(stops, 0));
    }

    /**
     * Fills the form from Fernhollow to Eastwold via Brackenfield at the time, searches, and waits
     * for the results.
     */
    private ViewGroup search(int hour, int minute) {
        // DateTime takes an epoch day and minutes past midnight: search(9, 0) passes 540 and
        // search(12, 0) passes 720; the station passed here is the via.
        return PlannerTestSupport.search(activity, new DateTime((int) LocalDate.of(2026, 12, 16).toEpochDay(), hour * 60 + minute),
                station("Brackenfield", 8800002));
    }
}

/*
 * Drives the app's train search through Robolectric against one local HciServer that is shared by
 * every test in the class. Each test first calls open(), which starts the activity from a
 * trainsearch deep link and pins the request's day. The test then clicks views and waits, with
 * await() or idle(), for the navigator's current screen and the lists to settle. One test follows
 * a found train into its details and comes back to reopen it from the search history. The other
 * checks what the app shows for an empty name, an unknown stop and a missing network.
 */
package de.talnolor.trainsearch;

import static de.talnolor.data.history.HistoryTestSupport.station;
import static de.talnolor.main.PlannerTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norlenor.ShadowWorkQueue;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.data.DateTime;
import de.talnolor.framework.Screen;
import de.talnolor.main.PlannerTestSupport;
import de.talnolor.main.TalnolorApp;
import de.talnolor.trainsearch.screens.RequestInputScreen;
import de.talnolor.trainsearch.screens.TrainSearchOverviewScreen;
import de.talnolor.ui.screen.JourneyDetailsScreen;

import java.time.LocalDate;

import localserver.hci.HciServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The train search, opened as the trainsearch deep link opens it, against the local
 * journey-planning server on Wednesday 2026-12-16 from 21:00 (the last IC runs: IC 1031 from
 * Aldermoor, IC 1032 from Eastwold, both through Calderbrook).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWorkQueue.class)
public class TrainSearchTest {

    /**
     * Started once before the first test and stopped after the last, so all tests send their
     * requests to the same server instance.
     */
    private static HciServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open(), so current(), results() and every findViewById call need open() to have run
     * first.
     */
    private TalnolorApp activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server bind any free port, and pointAt() in the @Before method then
        // directs the app to that port.
        server = new HciServer(0).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointTheAppAtTheServer() throws Exception {
        PlannerTestSupport.pointAt(server);
    }

    @Test
    public void twoTrainsListedOneOpenedThenItsHistoryRowOpensItsDetailsDirectly() {
        RequestInputScreen input = open("IC 103", "calderbrook");
        activity.findViewById(R.id.trainsearch_button_search).performClick();
        // The adapter count alone is not enough: getChildAt below reads rows that are laid out, so
        // the wait also needs two child views.
        await(() -> current() instanceof TrainSearchOverviewScreen && results().getCount() == 2
                && results().getChildCount() == 2);
        // The link gave the stop in lower case, and the request now holds the station name as the
        // server resolved it.
        assertEquals("Calderbrook", input.getRequest().getStop().getName());
        assertEquals("Trains for \"IC 103\"", text(activity.findViewById(R.id.header_trainsearch_overview)));
        assertEquals("IC 1031  9:00 PM Aldermoor → 9:51 PM Eastwold", text(results().getChildAt(0)));
        assertEquals("IC 1032  9:00 PM Eastwold → 9:51 PM Aldermoor", text(results().getChildAt(1)));

        // Position 1 is the second row, IC 1032.
        results().performItemClick(results().getChildAt(1), 1, 1);
        idle();
        assertEquals("IC 1032", current().getTitle());
        assertEquals(5, ((android.view.ViewGroup) activity.findViewById(R.id.list_stops)).getChildCount());

        // The first back press leaves the details for the overview, and the second returns to the
        // input screen.
        activity.onBackPressed();
        idle();
        activity.onBackPressed();
        idle();
        assertSame(input, current());
        RecyclerView history = activity.findViewById(R.id.trainsearch_history_rv);
        // After one search and one opened train the history has two rows, and its second row names
        // the train that was opened.
        assertEquals(2, history.getAdapter().getItemCount());
        View row = history.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("IC 1032", text(row));
        // Opening from the history goes straight to JourneyDetailsScreen, without passing through
        // the result overview.
        row.performClick();
        await(() -> current() instanceof JourneyDetailsScreen);
        assertEquals("IC 1032", current().getTitle());
        assertEquals("9:00 PM  Eastwold", text(((android.view.ViewGroup) activity.findViewById(R.id.list_stops)).getChildAt(0)));
    }

    @Test
    public void anEmptyNameAnUnknownStopAndNoNetworkEachSaySo() {
        // Empty train name and no station parameter in the link.
        RequestInputScreen input = open("", null);
        activity.findViewById(R.id.trainsearch_button_search).performClick();
        // Idling is enough here because the empty name is refused before any request reaches the
        // server.
        idle();
        assertEquals("Please complete your input.", ShadowToast.getTextOfLatestToast());

        ((TextView) activity.findViewById(R.id.trainsearch_input_start)).setText("IC 1031");
        // A station the server does not know; the lookup runs asynchronously, so the test waits
        // for the toast rather than idling.
        input.getRequest().setStop(station("Nowhere", 0));
        activity.findViewById(R.id.trainsearch_button_search).performClick();
        await(() -> ShadowToast.getTextOfLatestToast().contains("Nowhere"));
        assertEquals("The location \"Nowhere\" is unknown.", ShadowToast.getTextOfLatestToast());
        assertSame(input, current());

        // With the stop cleared and a name set, the search can go ahead, and it then runs with no
        // active network.
        activity.findViewById(R.id.trainsearch_button_clear_stop).performClick();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.trainsearch_button_search).performClick();
        // The single row may at first be the "Loading" placeholder, a String item, so the wait
        // holds only once that row has been replaced.
        await(() -> current() instanceof TrainSearchOverviewScreen && results().getChildCount() == 1
                && !(results().getItemAtPosition(0) instanceof String && text(results().getChildAt(0)).startsWith("Loading")));
        assertEquals(app.getString(R.string.haf_error_device_offline), text(results().getChildAt(0)));
        // The offline message appears in the result list, while the separate offline view stays
        // hidden.
        assertFalse(activity.findViewById(R.id.text_offline).isShown());
    }

    /**
     * Opens the train search from a trainsearch link with the input, the station, a date and a
     * time; the link's date and time values are not read, so the day is pinned on its request.
     */
    private RequestInputScreen open(String train, String stop) {
        // The station parameter is left out entirely when stop is null, and Uri.encode turns the
        // empty name into an empty input value.
        String link = "talnolor://trainsearch?date=16.12.26&time=21:00&input=" + Uri.encode(train)
                + (stop != null ? "&station=" + Uri.encode(stop) : "");
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app, TalnolorApp.class);
        // setup() runs the activity through create, start and resume, and idle() then lets the
        // navigation queued by the link finish.
        activity = Robolectric.buildActivity(TalnolorApp.class, view).setup().get();
        idle();
        RequestInputScreen screen = (RequestInputScreen) current();
        // DateTime takes an epoch day and the minutes of the day; 21 * 60 = 1260 stands for 21:00.
        screen.getRequest().setDate(new DateTime((int) LocalDate.of(2026, 12, 16).toEpochDay(), 21 * 60));
        // Fails early if the link did not lead to an input screen whose search button is shown.
        assertTrue(activity.findViewById(R.id.trainsearch_button_search).isShown());
        return screen;
    }

    private Screen current() {
        return activity.getNavigator().getCurrentScreen();
    }

    private ListView results() {
        return activity.findViewById(R.id.list_train_search_result);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper so far, such as posted screen changes; it does
        // not wait for replies from the server.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

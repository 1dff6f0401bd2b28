/*
 * Opens the app from a VIEW intent for each link scheme and checks the screen that results, with
 * the station board and its info page explored in depth. A local journey-planning server is
 * started once per class and shared by every test. Each test first points the freshly created
 * application at that server, then calls open, which builds a new TalnolorApp activity from the
 * link and drains the main looper. Server answers arrive asynchronously, so assertions that depend
 * on them go through await. await alternates looper idling with real sleeps until its condition
 * holds. Screens are read through the activity's navigator, and rows are read from views found by
 * id.
 */
package de.talnolor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.norlenor.ShadowWorkQueue;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.location.stationboard.StationBoardScreen;
import de.talnolor.main.PlannerTestSupport;
import de.talnolor.main.TalnolorApp;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.tariff.TariffListFragment;
import de.talnolor.trainsearch.screens.RequestInputScreen;
import de.talnolor.ui.planner.combined.CombinedResultFragment;
import de.talnolor.ui.planner.combined.ConnectionDetailsFragment;
import de.talnolor.utils.InterAppIntents;
import de.talnolor.webview.WebScreen;

import java.time.Duration;
import java.util.function.BooleanSupplier;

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
 * The app's links, each from its VIEW intent to the screen it opens, and the station board with
 * its info page, against the local journey-planning server on Wednesday 2026-12-16.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWorkQueue.class)
public class DeepLinksTest {

    private static HciServer server;
    /**
     * Application context used to build Intents and to read the colors and strings that assertions
     * compare against.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replaced on every open call, so the helpers always read the most recently opened activity.
     */
    private TalnolorApp activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server take any free port; start returns the running server, so it can
        // be assigned directly.
        server = new HciServer(0).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointTheAppAtTheServer() throws Exception {
        // Runs before every test, because Robolectric creates a new application per test and each
        // one must reach the same server.
        PlannerTestSupport.pointAt(server);
    }

    @Test
    public void queryFillsThePlannersFormAndSearchesWithStart() {
        // S and Z carry the names, SID and ZID the ids, and time, date and timeSel the departure.
        // The bare start flag makes the planner search at once instead of only filling the form.
        open("talnolor://query?S=Fernhollow&SID=8800006&Z=Eastwold&ZID=8800005&timeSel=depart&date=16.12.26&time=09:00&start");

        CombinedResultFragment planner = (CombinedResultFragment) activity.getNavigator().getCurrentScreen();
        assertEquals("Fernhollow", ((TextView) activity.findViewById(R.id.input_start)).getText().toString());
        assertEquals("Eastwold", ((TextView) activity.findViewById(R.id.input_target)).getText().toString());
        // The ZID value from the link becomes the target's id.
        assertEquals(8800005, planner.getConnection().getTarget().getId());
        // The search result arrives asynchronously, so the test waits for the first row rather
        // than checking immediately.
        await(() -> activity.findViewById(R.id.list_connections) != null
                && ((ViewGroup) activity.findViewById(R.id.list_connections)).getChildCount() > 0);
        assertTrue(text(activity.findViewById(R.id.list_connections), 0).startsWith("9:00 AM"));
    }

    @Test
    public void trainsearchOpensTheTrainSearchWithTheLinksTrainAndStop() {
        // The link's %20 decodes to a space, so the request holds "IC 1031".
        open("talnolor://trainsearch?input=IC%201031&station=Calderbrook");

        RequestInputScreen input = (RequestInputScreen) activity.getNavigator().getCurrentScreen();
        assertEquals("IC 1031", input.getRequest().getTrainName());
        assertEquals("Calderbrook", input.getRequest().getStop().getName());
    }

    @Test
    public void stboardOpensTheBoardOfTheStationWithItsDepartures() {
        open("talnolor://stboard?input=Calderbrook&inputID=8800003&boardType=dep&date=16.12.26&time=09:00&start");

        StationBoardScreen board = (StationBoardScreen) activity.getNavigator().getCurrentScreen();
        assertEquals("Calderbrook", board.getTitle());
        ViewGroup departures = departures();
        // Each row reads time, delay, line, direction and platform; "+0" shows an on-time
        // departure.
        assertEquals("9:09 AM+0  BUS 3005  to Juniper Park  Pl. B", text(departures, 0));
        assertEquals("9:24 AM+5  IC 1007  to Eastwold  Pl. 2", text(departures, 2));
        Spanned late = (Spanned) ((TextView) departures.getChildAt(2)).getText();
        // "9:24 AM" is 7 characters, so the span from 7 to 9 covers exactly the "+5" delay.
        ForegroundColorSpan delay = late.getSpans(7, 9, ForegroundColorSpan.class)[0];
        // The delay is painted in the too-late color resource; only the first span in that range
        // is checked.
        assertEquals(app.getColor(R.color.haf_connection_toolate), delay.getForegroundColor());

        // An arrival board names where each train comes from.
        open("talnolor://stboard?input=Brackenfield&inputID=8800002&boardType=arr&date=16.12.26&time=09:00&start");
        // On an arrival board, the row names the origin with "from" where departures use "to".
        assertEquals("9:06 AM+0  S 2015  from Fernhollow  Pl. 5", text(departures(), 0));
    }

    @Test
    public void importOfALocationOpensItsBoardWhoseInfoPageListsItsLinesMapAndShare() {
        // The encoded lid decodes to S:8800003, naming the same station as the other links.
        open("talnolor://import?mode=loc&name=Calderbrook&lid=S%3A8800003");
        StationBoardScreen board = (StationBoardScreen) activity.getNavigator().getCurrentScreen();
        ((ViewPager) activity.findViewById(R.id.pager_stationboard)).setCurrentItem(1);
        await(() -> products() != null && products().getChildCount() == 2);

        assertEquals("Intercity trains", text(products().getChildAt(0), R.id.text_location_product));
        assertEquals("Buses", text(products().getChildAt(1), R.id.text_location_product));
        // The first group's line container holds one signet per line, and the first one reads
        // "IC".
        ViewGroup signets = products().getChildAt(0).findViewById(R.id.container_location_lines);
        assertEquals("IC", ((TextView) signets.getChildAt(0)).getText().toString());
        // The map preview opens the map on the station.
        await(() -> activity.findViewById(R.id.fragment_map) != null
                && ((ViewGroup) activity.findViewById(R.id.fragment_map)).getChildCount() > 1);
        ((ViewGroup) activity.findViewById(R.id.fragment_map)).getChildAt(1).performClick();
        // The click only posts the navigation, so the looper must run before the current screen
        // changes.
        idle();
        BasicMapScreen map = (BasicMapScreen) activity.getNavigator().getCurrentScreen();
        // The latitude matches the Y value that the map link uses for the same station.
        assertEquals(50848000, map.getBounds().getNorthEast().getLatitude());
        activity.onBackPressed();
        idle();

        // The group expands to its lines, and a line opens its own screen.
        ViewGroup group = (ViewGroup) products().getChildAt(0);
        // A group's first child is its header. Clicking it reveals the second child, which holds
        // the line rows.
        group.getChildAt(0).performClick();
        ViewGroup line = (ViewGroup) ((ViewGroup) group.getChildAt(1)).getChildAt(0);
        assertEquals(View.VISIBLE, group.getChildAt(1).getVisibility());
        // The third child of a line row carries the line's name.
        assertEquals("IC-AE", ((TextView) line.getChildAt(2)).getText().toString());
        line.performClick();
        idle();
        assertEquals("IC", activity.getNavigator().getCurrentScreen().getTitle());
        activity.onBackPressed();
        idle();
        // assertSame shows that back restores the very board instance rather than building a new
        // one.
        assertSame(board, activity.getNavigator().getCurrentScreen());

        // Sharing hands on a link that opens the same board.
        activity.findViewById(R.id.button_location_share).performClick();
        // The share action starts a chooser, which wraps the actual share Intent in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is the station name, a newline, and the same import link this test
        // opened, so the link round-trips.
        assertEquals("Calderbrook\ntalnolor://import?mode=loc&name=Calderbrook&lid=S%3A8800003", shared);

        // As the target, the station fills the planner's form.
        activity.findViewById(R.id.button_location_as_target).performClick();
        idle();
        assertEquals("Calderbrook", ((TextView) activity.findViewById(R.id.input_target)).getText().toString());
    }

    @Test
    public void theInfoPageOpensTheFaresAndTheExternalContentInTheWebScreenWhichKeepsLinksBesideIt() {
        open("talnolor://import?mode=loc&name=Calderbrook&lid=S%3A8800003");
        StationBoardScreen board = (StationBoardScreen) activity.getNavigator().getCurrentScreen();
        // The external-content button turns visible only after the info page has loaded, so its
        // appearance marks the page as ready.
        await(() -> activity.findViewById(R.id.button_external_content) != null
                && activity.findViewById(R.id.button_external_content).getVisibility() == View.VISIBLE);
        ViewGroup fares = activity.findViewById(R.id.list_overview_tariff);
        // The overview shows two fares; the full list opens as a separate TariffListFragment.
        assertEquals(2, fares.getChildCount());
        assertEquals("Day pass IC, 2nd class, adult  €15.00", text(fares, 0));
        activity.findViewById(R.id.button_show_tariff_list).performClick();
        idle();
        assertTrue(activity.getNavigator().getCurrentScreen() instanceof TariffListFragment);
        activity.onBackPressed();
        idle();

        TextView external = activity.findViewById(R.id.button_external_content);
        assertEquals("Calderbrook station guide", external.getText().toString());
        external.performClick();
        idle();
        WebScreen web = (WebScreen) activity.getNavigator().getCurrentScreen();
        assertEquals("Calderbrook station guide", web.getTitle());
        WebView view = activity.findViewById(R.id.webview);
        assertEquals("https://www.example.org/stations/calderbrook", shadowOf(view).getLastLoadedUrl());
        // A link under the same station-pages path returns false, so the WebView loads it itself
        // and no Intent starts.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://www.example.org/stations/aldermoor"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A link outside that path returns true and is handed out as an ACTION_VIEW Intent with
        // the same address.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://www.example.org/tickets"));
        Intent out = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://www.example.org/tickets", out.getDataString());

        // After an error, reload loads the page again, and back leaves for the board.
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "unreachable", "https://www.example.org/stations/calderbrook");
        // After the error is reported, the reload menu item loads the failed page again.
        shadowOf(activity).clickMenuItem(R.id.menu_webview_reload);
        idle();
        assertEquals("https://www.example.org/stations/calderbrook", shadowOf(view).getLastLoadedUrl());
        activity.onBackPressed();
        idle();
        assertSame(board, activity.getNavigator().getCurrentScreen());
    }

    @Test
    public void mapOpensTheMapOnTheLinksStation() {
        // X and Y give the station's position; Y reappears as the north-east latitude of the map's
        // bounds.
        open("talnolor://map?input=Calderbrook&inputID=8800003&X=4388000&Y=50848000");

        BasicMapScreen map = (BasicMapScreen) activity.getNavigator().getCurrentScreen();
        assertEquals("Calderbrook", map.getLocations().get(0).getName());
        assertEquals(50848000, map.getBounds().getNorthEast().getLatitude());
    }

    @Test
    public void conrecResolvesTheConnectionAndOpensItsDetails() {
        // The app's own builder produces the import link, so the test follows whatever encoding
        // that builder emits.
        open(InterAppIntents.buildImportUri(app, "T1$20261216$IC 1007$8800001$8800005").toString());

        // Resolving the link takes a server round trip. The screen appears before its section
        // list, hence two separate waits.
        await(() -> activity.getNavigator().getCurrentScreen() instanceof ConnectionDetailsFragment);
        await(() -> activity.findViewById(R.id.list_connsection) != null);
        assertEquals("9:00 AM Aldermoor → 9:51 AM Eastwold", text(activity.findViewById(R.id.list_connsection), 0));
    }

    @Test
    public void aConrecTheServerCannotRebuildShowsTheFailureToast() {
        // The same form of link written by hand: %24 stands for '$' and '+' for a space.
        open("talnolor://import?mode=conrec&vh=T1%2420261216%24IC+9999%248800001%248800005");

        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.haf_push_load_failed), ShadowToast.getTextOfLatestToast());
        // After the failure toast, the details screen is never shown.
        assertFalse(activity.getNavigator().getCurrentScreen() instanceof ConnectionDetailsFragment);
    }

    private void open(String uri) {
        // setClass targets the app's activity directly, so no intent-filter matching is involved.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setClass(app, TalnolorApp.class);
        // setup runs the activity from create to resume with the link as its launch Intent.
        activity = Robolectric.buildActivity(TalnolorApp.class, view).setup().get();
        idle();
    }

    private ViewGroup departures() {
        // The table counts as loaded only once it has more than one child, so a table holding a
        // single view is not enough.
        await(() -> activity.findViewById(R.id.content_stationtable) != null
                && ((ViewGroup) activity.findViewById(R.id.content_stationtable)).getChildCount() > 1);
        return activity.findViewById(R.id.content_stationtable);
    }

    private ViewGroup products() {
        return activity.findViewById(R.id.list_location_products);
    }

    private static String text(ViewGroup list, int row) {
        return ((TextView) list.getChildAt(row)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // idleFor advances the paused main looper's clock by 50 ms and runs every task due within
        // it, including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void await(BooleanSupplier condition) {
        // Up to 200 rounds, each with 50 ms of looper time and 20 ms of real sleep; the sleep lets
        // the server's threads answer.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Turns an interrupt into an unchecked exception so the BooleanSupplier callers
                // need no throws clause.
                throw new IllegalStateException(e);
            }
        }
        // Checks the condition once more, so a timeout fails as an assertion instead of letting
        // the test read half-loaded views.
        assertTrue(condition.getAsBoolean());
    }
}

/*
 * Runs the planner's network clients against one in-process journey-planning server started for
 * the class. These are location search by name and by position, station boards, trip search with
 * scrolling and refresh, rebuilding a connection, and train search. Every request goes to the URL
 * in the URL_TALNOLOR_SERVER setting. The @Before resets it to the server's /hci path, and some
 * tests repoint it at another path, a closed port or a silent socket to cause errors. Times come
 * from at(), on the next Wednesday. Each client reports to a listener class at the bottom that
 * appends one word per callback, so tests compare the exact callback order as a string.
 */
package de.talnolor.net;

import static de.talnolor.data.history.HistoryTestSupport.station;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import de.talnolor.app.AppError;
import de.talnolor.app.OfflineEvent;
import de.talnolor.app.ServiceError;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.ConnectionRef;
import de.talnolor.data.DateTime;
import de.talnolor.data.Endpoint;
import de.talnolor.data.Location2;
import de.talnolor.data.StationBoardItem;
import de.talnolor.data.StationTable;
import de.talnolor.data.TrainSearchResult;
import de.talnolor.data.TrainSection;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.ErrorEvent;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.RequestEventListener;
import de.talnolor.data.request.RequestListener;
import de.talnolor.data.request.RequestResult;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.connection.ConnectionRequestType;
import de.talnolor.data.request.connection.ConnectionSearch;
import de.talnolor.data.request.connection.ConnectionSearchCallback;
import de.talnolor.data.request.location.LocationSearchRequest;
import de.talnolor.data.request.stationboard.StationBoardListener;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.data.request.stationboard.StationBoardTask;
import de.talnolor.data.request.stationboard.StationBoardTaskFactory;
import de.talnolor.data.request.trainsearch.OfflineCapableProvider;
import de.talnolor.data.request.trainsearch.TrainSearchListener;
import de.talnolor.data.request.trainsearch.TrainSearchProvider;
import de.talnolor.data.request.trainsearch.TrainSearchProviderFactory;
import de.talnolor.data.request.trainsearch.TrainSearchRequest;
import de.talnolor.net.hci.HciConnection;
import de.talnolor.net.hci.HciParsers;
import de.talnolor.net.hci.HciResultReader;
import de.talnolor.network.ConnectionResolver;
import de.talnolor.network.RequestToken;
import de.talnolor.network.RequestTokenFactory;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import localserver.hci.HciServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The planner's network jobs through its client classes against the local journey-planning
 * server (stubs/servers/localserver/hci), on a Wednesday so that every line runs.
 */
@RunWith(RobolectricTestRunner.class)
public class PlannerNetworkTest {

    private static HciServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * next() never returns the same day, so the date is always a Wednesday after today, from 1 to
     * 7 days ahead.
     */
    private final LocalDate day = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.WEDNESDAY));

    @BeforeClass
    public static void startServer() throws Exception {
        server = new HciServer(0).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointTheAppAtTheServer() {
        // Reset before every test because several tests repoint it at a wrong path, a closed port
        // or a silent socket.
        setServer("http://127.0.0.1:" + server.getPort() + "/hci");
    }

    @Test
    public void locationSearchFindsStationsByName() {
        Events events = new Events();
        // LocationSearch.search blocks and returns the parsed stations. Its progress goes to the
        // listener at the same time.
        List<Location2> found = LocationSearch.search(app, ConnectionConfigFactory.create(app), events, byName("brack"));

        assertEquals(1, found.size());
        assertEquals("Brackenfield", found.get(0).getName());
        assertEquals(8800002, found.get(0).getId());
        assertEquals(1, found.get(0).getType());
        // Each callback appends a word and a space, so the log "started result " means exactly
        // those two calls, in that order.
        assertEquals("started result ", events.log.toString());
    }

    @Test
    public void nearbyStationsComeNearestFirstAndReadBackFromTheStoredAnswer() throws Exception {
        Events events = new Events();
        List<Location2> found = LocationSearch.search(app, ConnectionConfigFactory.create(app), events, nearby(50848500, 4388500, 25));

        // Nearest first from the given position. The first station's coordinates follow at 737.
        assertEquals(List.of("Calderbrook", "Ivystone", "Glenharrow", "Brackenfield"), names(found));
        assertEquals(50848000, found.get(0).getGeoPoint().getLatitude());
        assertEquals(4388000, found.get(0).getGeoPoint().getLongitude());
        // The widget keeps the answer and reads its stations back later.
        assertEquals(names(found), names(HciParsers.forLocations(app).getParser().parse(new HciResultReader(app).read(events.result), false)));

        // The same position with flags 1 instead of 25 returns only the nearest station.
        assertEquals(List.of("Calderbrook"), names(LocationSearch.search(app, ConnectionConfigFactory.create(app), new Events(), nearby(50848500, 4388500, 1))));
    }

    @Test
    public void stationBoardShowsDelaysCancellationsAndKeepsToTheProducts() throws Exception {
        StationBoardRequest calderbrook = new StationBoardRequest(station(null, 8800003), at(9, 0), true);
        // Restricts the board to product class 1. The loop at 760 checks that every entry keeps to
        // it.
        calderbrook.setProducts(1);
        Board board = fetch(calderbrook);
        assertEquals("start progress data finished ", board.log.toString());
        // The listener only hands over raw bytes, so the board is read and parsed here as the app
        // does.
        StationTable table = HciParsers.forStationTable(app).getParser().parse(new HciResultReader(app).read(board.data), calderbrook);

        StationBoardItem first = table.getEntries().get(0);
        assertEquals("IC 1007", first.getName());
        assertEquals("Aldermoor", first.getOrigin());
        assertEquals("Eastwold", first.getDestination());
        assertEquals(at(9, 24).getTotalMinutes(), first.getScheduledTime().getTotalMinutes());
        // Scheduled 09:24 and real 09:29, so the first departure is five minutes late. Both are
        // compared as total minutes.
        assertEquals(at(9, 29).getTotalMinutes(), first.getRealTime().getTotalMinutes());
        assertFalse(first.isCancelled());
        for (StationBoardItem item : table.getEntries()) {
            assertEquals(1, item.getProductClass());
        }

        StationBoardRequest brackenfield = new StationBoardRequest(station(null, 8800002), at(8, 0), true);
        StationBoardItem cancelled = HciParsers.forStationTable(app).getParser()
                .parse(new HciResultReader(app).read(fetch(brackenfield).data), brackenfield).getEntries().get(0);
        // The first departure at Brackenfield from 08:00 is the cancelled S 2011.
        assertEquals("S 2011", cancelled.getName());
        assertTrue(cancelled.isCancelled());
    }

    @Test
    public void tripSearchFindsConnectionsWithAChangeAndScrollsBothWays() {
        Callback callback = new Callback();
        ConnectionSearch search = new ConnectionSearch(app, trip(), callback);

        // search() blocks and returns the list while also reporting through the callback. The trip
        // asks for 08:00, yet the first result is 09:00; the comment at 784 explains why.
        ConnectionList list = search.search();
        assertEquals(List.of("09:00", "10:00", "11:00", "12:00"), times(list));
        assertEquals(List.of("S", "IC"), trainNames(list.get(0)));
        // Section 0 leaves from the origin's id and section 2 arrives at the destination, though
        // only two sections are trains.
        assertEquals(8800006, list.get(0).getSection(0).getDeparture().getLocation().getId());
        assertEquals("Eastwold", list.get(0).getSection(2).getArrival().getLocation().getName());

        search.scroll(list, ConnectionRequestType.SCROLL_DOWN);
        search.scroll(list, ConnectionRequestType.SCROLL_UP);
        // 08:00 is the cancelled S 2011, so 07:30 is the last to reach IC 1005; 08:30 waits for the
        // same IC as 09:00.
        assertEquals(List.of("06:00", "07:00", "07:30", "09:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00", "16:00"), times(list));
        // After scrolling up, the list records a leading page.
        assertTrue(list.hasLeadingPage());
        assertEquals("extended SEARCH finished SEARCH extended SCROLL_DOWN finished SCROLL_DOWN "
                + "extended SCROLL_UP finished SCROLL_UP ", callback.log.toString());
    }

    @Test
    public void aConnectionIsRebuiltFromTheContextTheSearchHandedOut() {
        ConnectionList list = new ConnectionSearch(app, trip(), new Callback()).search();
        ConnectionRef searched = list.get(0);
        Loader loader = new Loader();

        // The connection's reconstruction context is parsed back into a request and resolved with
        // a fresh token. The loader sees data, then complete, then finished.
        ConnectionRef rebuilt = ConnectionResolver.resolve(app, ConnectionRequest.parse(((HciConnection) searched).getReconstructionContext()),
                RequestTokenFactory.create(app), loader);
        assertEquals("data complete finished ", loader.log.toString());
        assertEquals(List.of("S", "IC"), trainNames(rebuilt));
        assertEquals(searched.getDateTime().getTotalMinutes(), rebuilt.getDateTime().getTotalMinutes());

        Callback callback = new Callback();
        // refresh reloads the searched connection and puts the loaded object into the list. The
        // callback hands out that same instance, which is checked by identity.
        new ConnectionSearch(app, trip(), callback).refresh(searched, list);
        assertSame(callback.loaded, list.get(0));
        assertEquals("loaded finished REFRESH ", callback.log.toString());

        Loader failed = new Loader();
        // A train the server doesn't know, on the test day. day.toString() gives the ISO date, and
        // dropping its dashes leaves the eight digits this format wants. Resolving returns null,
        // and the loader gets only finished, with no failure call.
        assertNull(ConnectionResolver.resolve(app, ConnectionRequest.parse("T1$" + day.toString().replace("-", "") + "$IC 9999$8800001$8800005"),
                RequestTokenFactory.create(app), failed));
        assertEquals("finished ", failed.log.toString());
    }

    @Test
    public void trainSearchFindsTheTrainOnTheMainThread() {
        TrainSearchRequest request = new TrainSearchRequest();
        // Lower case without a space still finds "IC 1007", as the result's name shows.
        request.setTrainName("ic1007");
        request.setDate(at(0, 0));
        request.setAnyTime(true);
        TrainSearchProvider provider = TrainSearchProviderFactory.create(app, request);
        // Online, the availability check succeeds before any request is started.
        assertTrue(((OfflineCapableProvider) provider).checkAvailability(false).isSuccessful());

        // search() polls while draining the main looper, because the provider's callbacks arrive
        // there.
        Trains trains = search(provider);
        assertEquals("data results finished ", trains.log.toString());
        assertEquals("IC 1007", trains.results.get(0).getName());
        assertEquals(1, trains.results.size());
    }

    @Test
    public void offlineNothingIsSentAndEveryClientSaysSo() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app sees the device as offline. Each client below reports
        // that in its own way, and none returns results.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Events events = new Events();
        assertTrue(LocationSearch.search(app, ConnectionConfigFactory.create(app), events, byName("brack")).isEmpty());
        // The location search reports offline through onOffline, not onError, and returns an empty
        // list.
        assertEquals("started offline ", events.log.toString());

        // The station board does report it as a request error, after onStart.
        assertEquals("start error DEVICE_OFFLINE ", fetch(new StationBoardRequest(station(null, 8800003), at(9, 0), true)).log.toString());

        TrainSearchProvider provider = TrainSearchProviderFactory.create(app, new TrainSearchRequest());
        assertEquals(ErrorCode.DEVICE_OFFLINE, ((OfflineCapableProvider) provider).checkAvailability(true).getErrorCode());

        Callback callback = new Callback();
        new ConnectionSearch(app, trip(), callback).search();
        // The trip search reports the error and then still finishes.
        assertEquals("error DEVICE_OFFLINE finished SEARCH ", callback.log.toString());
    }

    @Test
    public void serverAndTransportErrorsMapToErrorCodes() throws Exception {
        // An unknown station id produces a service error, which comes after progress. This sets it
        // apart from transport errors, which go to onRequestError.
        assertEquals("start progress service LOCATION_UNKNOWN ", fetch(new StationBoardRequest(station(null, 8899999), at(9, 0), true)).log.toString());

        TrainSearchRequest unknownTrain = new TrainSearchRequest();
        unknownTrain.setTrainName("IC 9999");
        // For an unknown train, onError is the only call; no finished follows.
        assertEquals("error NO_DATA ", search(TrainSearchProviderFactory.create(app, unknownTrain)).log.toString());

        Callback callback = new Callback();
        // A trip with the same station as origin and destination gives NO_DATA.
        new ConnectionSearch(app, new ConnectionRequest(station(null, 8800001), station(null, 8800001), null, at(9, 0)), callback).search();
        assertEquals("error NO_DATA finished SEARCH ", callback.log.toString());

        // The /weather path answers, but not as the planner's interface, which maps to a SERVER
        // error.
        setServer("http://127.0.0.1:" + server.getPort() + "/weather");
        Events refused = new Events();
        LocationSearch.search(app, ConnectionConfigFactory.create(app), refused, byName("brack"));
        assertEquals("started error SERVER ", refused.log.toString());

        // The socket is bound and then closed at once, so its port has no listener and connecting
        // is refused, which maps to NETWORK.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            setServer("http://127.0.0.1:" + closed.getLocalPort() + "/hci");
        }
        Events unreachable = new Events();
        LocationSearch.search(app, ConnectionConfigFactory.create(app), unreachable, byName("brack"));
        assertEquals("started error NETWORK ", unreachable.log.toString());
    }

    @Test
    public void aCancelledRequestStopsWaitingForTheServer() throws Exception {
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The timeout makes accept() throw after 5 s instead of blocking the test for ever if
            // the task never connects.
            silent.setSoTimeout(5000);
            setServer("http://127.0.0.1:" + silent.getLocalPort() + "/hci");
            Board board = new Board();
            StationBoardTask task = StationBoardTaskFactory.create(app, new StationBoardRequest(station(null, 8800003), at(9, 0), true));
            task.setListener(board);
            task.start();
            try (Socket accepted = silent.accept()) {
                // Cancelled once the request is sent and the task waits for the answer.
                BufferedReader request = new BufferedReader(new InputStreamReader(accepted.getInputStream(), StandardCharsets.UTF_8));
                // An HTTP header block ends with an empty line, so when it has been read the
                // request has been sent. The socket never answers.
                while (!request.readLine().isEmpty()) {
                }
                // The task is now blocked waiting for the answer. cancel() must end that wait and
                // release the latch through onCancelled.
                task.cancel();
                assertTrue(board.done.await(5, TimeUnit.SECONDS));
            }
            // Only start and cancelled: cancelling gives no error and no finished.
            assertEquals("start cancelled ", board.log.toString());

            RequestToken token = RequestTokenFactory.create(app);
            // The token is cancelled before resolve starts, so resolve returns null and only
            // finished reaches the loader.
            token.cancel();
            Loader loader = new Loader();
            assertNull(ConnectionResolver.resolve(app, ConnectionRequest.parse("T1$20250101$IC 1007$8800001$8800005"), token, loader));
            assertEquals("finished ", loader.log.toString());
        }
    }

    // ---- helpers ----

    private void setServer(String url) {
        // commit() writes synchronously, so the next client created reads the new URL.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("URL_TALNOLOR_SERVER", url).commit();
    }

    private DateTime at(int hour, int minute) {
        // DateTime takes the epoch day and the minute of the day; at(9, 24) gives minute 564.
        return new DateTime((int) day.toEpochDay(), hour * 60 + minute);
    }

    private ConnectionRequest trip() {
        return new ConnectionRequest(station(null, 8800006), station(null, 8800005), null, at(8, 0));
    }

    private static LocationSearchRequest byName(String name) {
        LocationSearchRequest request = new LocationSearchRequest();
        request.setLocation(new Location2(name));
        request.setType(LocationSearchRequest.TYPE_NAME);
        return request;
    }

    private static LocationSearchRequest nearby(int latitude, int longitude, int flags) {
        Location2 position = new Location2("current");
        position.setLatitude(latitude);
        position.setLongitude(longitude);
        position.setType(98);
        LocationSearchRequest request = new LocationSearchRequest();
        request.setLocation(position);
        request.setType(LocationSearchRequest.TYPE_POSITION);
        request.setFlags(flags);
        return request;
    }

    private static List<String> names(List<Location2> locations) {
        List<String> names = new ArrayList<>();
        for (Location2 location : locations) {
            names.add(location.getName());
        }
        return names;
    }

    private List<String> times(ConnectionList list) {
        List<String> times = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Minutes are counted from the test day's midnight, so 09:00 is 540 and prints as
            // "09:00". A departure on the next day would print an hour of 24 or more.
            int minutes = list.get(i).getDateTime().getTotalMinutes() - at(0, 0).getTotalMinutes();
            times.add(String.format(Locale.ROOT, "%02d:%02d", minutes / 60, minutes % 60));
        }
        return times;
    }

    private static List<String> trainNames(ConnectionRef connection) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < connection.getSectionCount(); i++) {
            // Non-train sections are skipped, so only the train names are listed, in section
            // order.
            if (connection.getSection(i) instanceof TrainSection) {
                names.add(((TrainSection) connection.getSection(i)).getTrainName());
            }
        }
        return names;
    }

    private Board fetch(StationBoardRequest request) throws InterruptedException {
        Board board = new Board();
        StationBoardTask task = StationBoardTaskFactory.create(app, request);
        task.setListener(board);
        task.start();
        // Waits at most 10 s for the call that ends the task, and fails the test if it never
        // comes.
        assertTrue(board.done.await(10, TimeUnit.SECONDS));
        return board;
    }

    private static Trains search(TrainSearchProvider provider) {
        Trains trains = new Trains();
        provider.setListener(trains);
        provider.start();
        // Polls for up to 10 s. Each round drains the main looper, where the provider delivers its
        // callbacks, and then yields to other threads.
        for (long end = System.currentTimeMillis() + 10000; !trains.done && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(trains.done);
        return trains;
    }

    private static class Events implements RequestEventListener {
        /**
         * A plain StringBuilder, since LocationSearch.search calls these methods before it
         * returns, as the tests use it.
         */
        final StringBuilder log = new StringBuilder();
        byte[] result;

        @Override
        public void onResult(byte[] result) {
            this.result = result;
            log.append("result ");
        }

        @Override
        public void onError(ErrorEvent event) {
            log.append("error ").append(event.getErrorCode()).append(' ');
        }

        @Override
        public void onOffline(OfflineEvent event) {
            log.append("offline ");
        }

        @Override
        public void onStarted() {
            log.append("started ");
        }

        @Override
        public void onCancelled() {
            log.append("cancelled ");
        }
    }

    /** Counts down on the one call that ends a task, as the widget's fetcher does. */
    private static class Board implements StationBoardListener {
        /**
         * A StringBuffer, since the task's thread appends while the test thread reads the log
         * after the latch opens.
         */
        final StringBuffer log = new StringBuffer();
        /**
         * Count 1: whichever ending call comes first, whether cancelled, a service error, a
         * request error or finished, releases the waiting test.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Keeps the raw answer so the test can parse it with the station-table parser.
         */
        byte[] data;

        @Override
        public void onCancelled() {
            log.append("cancelled ");
            done.countDown();
        }

        @Override
        public void onDataReceived(byte[] response) {
            data = response;
            log.append("data ");
        }

        @Override
        public void onServiceError(ServiceError error) {
            log.append("service ").append(error.getErrorCode()).append(' ');
            done.countDown();
        }

        @Override
        public void onRequestError(RequestError error) {
            log.append("error ").append(error.getErrorCode()).append(' ');
            done.countDown();
        }

        @Override
        public void onFinished() {
            log.append("finished ");
            done.countDown();
        }

        @Override
        public void onStart(Endpoint endpoint) {
            log.append("start ");
        }

        @Override
        public void onProgress(Endpoint endpoint) {
            log.append("progress ");
        }
    }

    private static class Callback extends ConnectionSearchCallback {
        final StringBuilder log = new StringBuilder();
        ConnectionRef loaded;

        @Override
        public void onError(AppError error) {
            // Fails the test on any app error, because no test here expects one through this path.
            throw new AssertionError(error);
        }

        @Override
        public void onRequestError(RequestError error) {
            log.append("error ").append(error.getErrorCode()).append(' ');
        }

        @Override
        public void onCancel() {
            log.append("cancel ");
        }

        @Override
        public void onRequestFinished(ConnectionRequestType requestType) {
            log.append("finished ").append(requestType).append(' ');
        }

        @Override
        public void onListExtended(ConnectionRequestType requestType, ConnectionList list) {
            log.append("extended ").append(requestType).append(' ');
        }

        @Override
        public void onConnectionLoaded(ConnectionRef connection, ConnectionList list) {
            // Kept so the test can check by identity that the refreshed connection replaced the
            // list's entry.
            loaded = connection;
            log.append("loaded ");
        }
    }

    private static class Loader implements RequestListener {
        final StringBuilder log = new StringBuilder();

        @Override
        public void onData(byte[] data) {
            log.append("data ");
        }

        @Override
        public void onComplete() {
            log.append("complete ");
        }

        @Override
        public void onFinished() {
            log.append("finished ");
        }

        @Override
        public void onFailure(RequestError error) {
            log.append("failure ");
        }
    }

    private static class Trains implements TrainSearchListener {
        final StringBuilder log = new StringBuilder();
        List<TrainSearchResult> results;
        /**
         * Volatile, so a write from the thread that runs the callback is seen by the polling loop
         * in search.
         */
        volatile boolean done;

        @Override
        public void onError(RequestResult error) {
            log.append("error ").append(error.getErrorCode()).append(' ');
            done = true;
        }

        @Override
        public void onUnknownError(AppError error) {
            // Fails the test, since no test expects an unknown error.
            throw new AssertionError(error);
        }

        @Override
        public void onSearchFinished() {
            log.append("finished ");
            done = true;
        }

        @Override
        public void onSearchCancelled() {
            log.append("cancelled ");
            done = true;
        }

        @Override
        public void onResults(List<TrainSearchResult> results) {
            this.results = results;
            log.append("results ");
        }

        @Override
        public void onData(byte[] data) {
            log.append("data ");
        }
    }
}

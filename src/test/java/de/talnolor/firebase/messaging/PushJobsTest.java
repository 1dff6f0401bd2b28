/*
 * Tests push handling against a local journey-planning server that starts once for the whole class
 * and is pointed at before each test. Incoming messages go through
 * MessagingService.onMessageReceived, token changes through TokenUpdateService and
 * PushRegistrationHandler, and alarms through PushManager. A Requests listener turns PushManager's
 * asynchronous callbacks into one string to assert on. The server keeps its channels and
 * subscriptions between tests, so counts are taken relative to a baseline or checked after
 * deletion.
 */
package de.talnolor.firebase.messaging;

import static de.talnolor.data.history.HistoryTestSupport.station;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.dorbevex.android.internal.Configuration;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.norlenor.NorleNor;
import com.norlenor.NorleNor$Configuration;
import com.norlenor.NorleNorTestSupport;
import com.norlenor.ShadowWorkQueue;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.app.AppError;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.ConnectionRef;
import de.talnolor.data.DateTime;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.connection.ConnectionRequestType;
import de.talnolor.data.request.connection.ConnectionSearch;
import de.talnolor.data.request.connection.ConnectionSearchCallback;
import de.talnolor.main.PlannerTestSupport;
import de.talnolor.notification.push.PushRequestListener;
import de.talnolor.notification.registration.PushRegistrationHandler;
import de.talnolor.push.PushManager;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import localserver.analytics.AnalyticsServer;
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
import org.robolectric.shadows.ShadowPowerManager;

/**
 * The planner's push jobs from what the push service calls (the messaging services) and from the
 * push alarms the screens set, against the local journey-planning server. The analytics SDK's
 * queued work is kept as its own tests keep it (the support library caches the job scheduler).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWorkQueue.class)
public class PushJobsTest {

    /**
     * One server for all tests. Its state accumulates across them.
     */
    private static HciServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new HciServer(0).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointTheAppAtTheServer() throws Exception {
        // Runs before every test, so each one reaches the shared server.
        PlannerTestSupport.pointAt(server);
    }

    @Test
    public void aPlannerPushIsShownAndTheWakeLockReleased() {
        // The subscrId, title and msg keys make this a planner push. It is expected on the
        // haf_push channel.
        receive(Map.of("subscrId", "7", "title", "IC 1007", "msg", "Departs 5 minutes late"));

        Notification shown = notifications().get(0);
        assertEquals("haf_push", shown.getChannelId());
        assertEquals("IC 1007", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Departs 5 minutes late", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getLatestWakeLock must return a lock, so the service must have taken one, and released
        // it by the time onMessageReceived returns.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void anotherPushGoesToTheAnalyticsSdk() throws Exception {
        AnalyticsServer analytics = new AnalyticsServer(0);
        analytics.start();
        try {
            // The analytics SDK is set up against its local server before the message arrives, so
            // it can handle the push.
            NorleNor.init(app, NorleNorTestSupport.localBackend(new NorleNor$Configuration(), analytics));

            // A message without the planner's keys is handed to the analytics SDK, which posts it
            // on its own channel.
            receive(Collections.singletonMap("message", "{\"aps\":{\"alert\":\"Works on line 50\",\"other\":{\"FA\":{}}}}"));

            assertEquals("default_notification_fa", notifications().get(0).getChannelId());
            assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        } finally {
            // The analytics server stops even when an assertion fails.
            analytics.stop();
        }
    }

    @Test
    public void theTokenMakesOneUserAndChannelAndANewTokenMovesTheChannel() {
        String token = FirebaseInstanceId.getInstance().getToken();
        // A baseline, because earlier tests may already have created users on the shared server.
        int users = server.channels().size();
        TokenUpdateService service = Robolectric.buildService(TokenUpdateService.class).create().get();
        service.onTokenRefresh();
        // A second refresh with the same token must not add a user or a channel.
        service.onTokenRefresh();

        assertEquals(users + 1, server.channels().size());
        String userId = PushRegistrationHandler.getInstance().getUserId();
        Collection<JsonObject> channels = server.channels().get(userId);
        assertEquals(1, channels.size());
        JsonObject channel = channels.iterator().next();
        assertEquals(token, channel.get("address").getAsString());
        assertEquals("ANDROID", channel.get("type").getAsString());
        // The channel stored on the server carries the current token, the ANDROID type and the
        // channel id the handler keeps.
        assertEquals(PushRegistrationHandler.getInstance().getChannelId(), channel.get("channelId").getAsString());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        // A new registration id keeps the same user and replaces that user's single channel
        // address instead of adding a channel.
        PushRegistrationHandler.getInstance().setRegistrationId(app, "token-2");
        assertEquals(userId, PushRegistrationHandler.getInstance().getUserId());
        channels = server.channels().get(userId);
        assertEquals(1, channels.size());
        assertEquals("token-2", channels.iterator().next().getAsJsonObject().get("address").getAsString());
    }

    @Test
    public void pushAlarmsAreSetOnTheServerForTheDeviceAndDeleted() throws Exception {
        // next() is strictly after today, so the day is always a Wednesday in the future.
        LocalDate day = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.WEDNESDAY));
        // The stations have no names, only ids. DateTime takes the epoch day and minute 480 of
        // that day.
        ConnectionRequest trip = new ConnectionRequest(station(null, 8800006), station(null, 8800005), null,
                new DateTime((int) day.toEpochDay(), 8 * 60));
        // The search runs against the local server, and its first connection is used directly.
        ConnectionRef connection = new ConnectionSearch(app, trip, new Searched()).search().get(0);
        PushManager push = PushManager.getInstance(app);

        // With no registration id yet, setting an alert fails with the not-set-up message after
        // onStarted.
        assertEquals("started error " + app.getString(R.string.haf_error_push_not_set_up), alert(push, connection, trip));

        PushRegistrationHandler.getInstance().setRegistrationId(app, "token-1");
        assertEquals("started success", alert(push, connection, trip));
        assertTrue(push.hasConnectionAlert(connection));
        assertEquals(1, server.subscriptions().size());
        JsonObject subscription = server.subscriptions().values().iterator().next();
        // The subscription identifies the connection by its reconstruction context.
        assertEquals(connection.getReconstructionContext(), subscription.getAsJsonObject("conSubscr").get("ctxRecon").getAsString());
        // The end date is the ISO date with its hyphens removed, in yyyyMMdd form.
        assertEquals(day.toString().replace("-", ""), subscription.getAsJsonObject("conSubscr").getAsJsonObject("serviceDays").get("endDate").getAsString());
        assertEquals(PushRegistrationHandler.getInstance().getChannelId(),
                subscription.getAsJsonArray("channels").get(0).getAsJsonObject().get("channelId").getAsString());

        Requests deleted = new Requests();
        push.deleteConnectionAlert(connection, deleted);
        // Deleting the alert reports success and leaves the server with no subscriptions, so the
        // interval subscription below is the only one there.
        assertEquals("started success", deleted.await());
        assertFalse(push.hasConnectionAlert(connection));
        assertTrue(server.subscriptions().isEmpty());

        // An interval push: the request's connections departing 07:00 to 08:30 on weekdays.
        Requests interval = new Requests();
        // Begin is minute 420 and end is minute 510. The server receives the begin as "070000" and
        // the length as 510 minus 420, which is 90.
        push.setIntervalPush(trip, new DateTime((int) day.toEpochDay(), 7 * 60), new DateTime((int) day.toEpochDay(), 8 * 60 + 30),
                new boolean[] {true, true, true, true, true, false, false}, interval);
        assertEquals("started success", interval.await());
        JsonObject intvl = server.subscriptions().values().iterator().next().getAsJsonObject("intvlSubscr");
        assertEquals("8800006", intvl.getAsJsonObject("depLoc").get("extId").getAsString());
        assertEquals("070000", intvl.get("time").getAsString());
        assertEquals(90, intvl.get("period").getAsInt());
        assertEquals("1111100", intvl.getAsJsonObject("serviceDays").get("selectedWeekdays").getAsString());
    }

    private void receive(Map<String, String> data) {
        // A fresh service is built for each message, with onCreate run through Robolectric.
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));
    }

    private List<Notification> notifications() {
        // Every notification the app has posted. The tests read the first one.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Blocks until the listener reports an error or success, then returns the log.
     */
    private static String alert(PushManager push, ConnectionRef connection, ConnectionRequest trip) throws InterruptedException {
        Requests requests = new Requests();
        push.setConnectionAlert(connection, trip, requests);
        return requests.await();
    }

    /**
     * A callback that ignores every event, since the tests use the list that search() returns
     * directly.
     */
    private static class Searched extends ConnectionSearchCallback {
        @Override public void onError(AppError error) { }
        @Override public void onRequestError(RequestError error) { }
        @Override public void onCancel() { }
        @Override public void onRequestFinished(ConnectionRequestType requestType) { }
        @Override public void onListExtended(ConnectionRequestType requestType, ConnectionList list) { }
        @Override public void onConnectionLoaded(ConnectionRef connection, ConnectionList list) { }
    }

    /** Hears one push request, as the details screen's progress listeners do. */
    private static class Requests implements PushRequestListener {
        /**
         * The log is a synchronized list, and the latch is counted down only after an entry is
         * added, so await sees the final entry once the latch opens.
         */
        private final List<String> log = Collections.synchronizedList(new ArrayList<>());
        private final CountDownLatch done = new CountDownLatch(1);

        @Override
        public void onStarted() {
            // onStarted only logs. Only onError or onSuccess ends the wait.
            log.add("started");
        }

        @Override
        public void onError(String toastText) {
            log.add("error " + toastText);
            done.countDown();
        }

        @Override
        public void onSuccess() {
            log.add("success");
            done.countDown();
        }

        String await() throws InterruptedException {
            // The ten-second limit fails the test instead of hanging it. The joined log reads, for
            // example, "started success".
            assertTrue(done.await(10, TimeUnit.SECONDS));
            return String.join(" ", log);
        }
    }
}

/*
 * Tests the SDK's upload path end to end. Init uses a configuration pointed at a local
 * AnalyticsServer, the SDK's JobIntentService work is run through ShadowWorkQueue, and the checks
 * read what the server received as JSON keyed by device and customer. setUp starts the server on a
 * free port, fixes ANDROID_ID, and clears both the SDK statics and the queued work. start() is the
 * usual opening: init, a foreground activity, then three seconds of fake time. Tests then advance
 * the fake clock, run the queue or send broadcasts to make pending work happen; tearDown restores
 * the default exception handler and stops the server.
 */
package com.norlenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorbevex.android.internal.Configuration;
import com.dorbevex.android.internal.activities.DeviceIdActivity;
import com.dorbevex.android.internal.service.NetworkStateService;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import localserver.analytics.AnalyticsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/**
 * The analytics SDK's upload jobs, from the NorleNor facade (or the receiver and activity that the
 * host starts) through its job services and HTTP to the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWorkQueue.class)
public class NorleNorUploadTest {

    private static final String DEVICE = "device-42";

    private Application app;
    private AnalyticsServer server;
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Counts calls to the configuration's onDataWalletPolicyChanged hook.
     */
    private int policyChanges;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        // Port 0 lets the server pick a free port, which localBackend reads back with getPort to
        // build the SDK's domain.
        server = new AnalyticsServer(0);
        server.start();
        NorleNorTestSupport.forget();
        ShadowWorkQueue.clear();
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        server.stop();
    }

    private NorleNor$Configuration configuration() {
        // The anonymous subclass only overrides the policy callback; localBackend then sets key,
        // protocol and domain on it.
        return NorleNorTestSupport.localBackend(new NorleNor$Configuration() {
            @Override
            public void onDataWalletPolicyChanged() {
                policyChanges++;
            }
        }, server);
    }

    /** Inits the SDK, brings a screen to the foreground and lets the SDK's start work run. */
    private void start() throws Exception {
        NorleNor.init(app, configuration());
        Robolectric.buildActivity(Activity.class).setup();
        // Moving the fake clock on makes the SDK's delayed start work due, and advance then runs
        // loopers and queued work until none is left.
        ShadowWorkQueue.advance(Duration.ofSeconds(3));
    }

    /**
     * Null while the server holds no entry for this device.
     */
    private JsonObject device() {
        return server.received().getAsJsonObject("devices").getAsJsonObject(DEVICE);
    }

    /**
     * A log name sent more than once keeps only its last entry in the map.
     */
    private Map<String, JsonObject> logsByName() {
        Map<String, JsonObject> logs = new HashMap<>();
        for (JsonElement log : device().getAsJsonArray("logs")) {
            logs.put(log.getAsJsonObject().get("logName").getAsString(), log.getAsJsonObject());
        }
        return logs;
    }

    /** As the system reports it: offline, or on Wi-Fi (Robolectric's own network has no type name). */
    private void setConnected(boolean connected) {
        // A connected Wi-Fi info stands for online, and a null active network reports offline.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(connected ? wifi : null);
    }

    @Test
    public void initAuthorisesTheAppAndOpensASessionOnTheServer() throws Exception {
        start();

        // Exactly one session reached the server, and its id matches the first local session row.
        JsonArray sessions = device().getAsJsonArray("sessions");
        assertEquals(1, sessions.size());
        JsonObject session = sessions.get(0).getAsJsonObject();
        // The country code comes from the deployment answer.
        assertEquals("BE", session.get("countryCode").getAsString());
        String sessionId = session.get("sessionId").getAsString();
        assertEquals(sessionId, NorleNor.hub.getDatabase().getSessions().get(0).getSessionId());
        // The start-session log carries that same session id.
        JsonObject startLog = logsByName().get("FALogNameStartSession");
        assertEquals(sessionId, startLog.get("sessionId").getAsString());
    }

    @Test
    public void eventsErrorsAndAttributesReachTheServer() throws Exception {
        start();
        // These calls only store locally; nothing is sent until the clock advance below.
        NorleNor.logEvent("search", Collections.singletonMap("from", "Gent"));
        NorleNor.logError("payment_failed", "timeout");
        NorleNor.setUserId("user-7");
        NorleNor$UserAttributes.setCity("Gent");
        NorleNor$UserAttributes.addToSet("lines", "IC", "S");
        NorleNor$UserAttributes.removeFromSet("lines", "S");
        // New logs wait for the next pending run, at most 10 s later.
        ShadowWorkQueue.advance(Duration.ofSeconds(10));

        Map<String, JsonObject> logs = logsByName();
        assertEquals(2, logs.get("search").get("logType").getAsInt());
        assertEquals("Gent", logs.get("search").getAsJsonObject("logDetails").get("from").getAsString());
        assertEquals(1, logs.get("payment_failed").get("logType").getAsInt());
        assertEquals("timeout", logs.get("payment_failed").get("logDetails").getAsString());
        JsonObject customer = server.received().getAsJsonObject("customers").getAsJsonObject("user-7");
        assertEquals("Gent", customer.get("city").getAsString());
        // The server applied add then remove, so the customer's set holds IC alone.
        assertEquals("[\"IC\"]", customer.get("lines").toString());
        // Attributes are removed from the local database once uploaded.
        assertTrue(NorleNor.hub.getDatabase().getAttributes().isEmpty());
    }

    @Test
    public void thePushTokenIsRegistered() throws Exception {
        start();
        // No time needs to pass: run() alone hands the token work to its service.
        NorleNor.setPushToken("fcm-token-1");
        ShadowWorkQueue.run();

        assertEquals("fcm-token-1", device().getAsJsonObject("token").get("deviceToken").getAsString());
    }

    @Test
    public void gdprRequestsAreKeptAndResentUntilTheServerAccepts() throws Exception {
        // No activity is started here, so no session exists when the GDPR request is first sent.
        NorleNor.init(app, configuration());
        NorleNor$GDPR.requestToDeleteMyData();
        ShadowWorkQueue.run();
        // The backend does not know this device before its first session, and refuses.
        assertNull(device());
        // The refused request stays stored so that it can be sent again.
        assertEquals(1, NorleNor.hub.getDatabase().getGDPRrequest().size());

        // The session's start sends what is pending, the GDPR request included.
        Robolectric.buildActivity(Activity.class).setup();
        ShadowWorkQueue.run();
        JsonArray requests = device().getAsJsonArray("gdpr");
        assertEquals(1, requests.size());
        assertEquals("erasure", requests.get(0).getAsJsonObject().get("type").getAsString());
        // Once the server accepts, the stored request is deleted.
        assertTrue(NorleNor.hub.getDatabase().getGDPRrequest().isEmpty());
    }

    @Test
    public void aHigherMajorDataWalletPolicyResetsRead() throws Exception {
        // Init sets up a local policy at "0" marked read; the first run fetches "2.0", a higher
        // major version, which clears read and calls the hook once.
        NorleNor$Configuration configuration = configuration();
        configuration.isDataWalletEnabled = true;
        NorleNor.init(app, configuration);
        assertEquals("0", NorleNor$DataWallet.getPolicy().getVersion());
        assertTrue(NorleNor$DataWallet.isRead());
        ShadowWorkQueue.run();

        assertEquals("2.0", NorleNor$DataWallet.getPolicy().getVersion());
        assertFalse(NorleNor$DataWallet.isRead());
        assertEquals(1, policyChanges);
    }

    @Test
    public void connectivityAndBootBroadcastsSendWhatIsPending() throws Exception {
        // Offline before start, so the session start stays pending and the server receives
        // nothing.
        setConnected(false);
        start();
        assertNull(device());

        setConnected(true);
        // The connectivity broadcast on its own gets the pending session start sent once the
        // network is back.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowWorkQueue.run();
        assertTrue(logsByName().containsKey("FALogNameStartSession"));

        // A plain run() does not send a new event; the boot broadcast afterwards does.
        NorleNor.logEvent("search");
        ShadowWorkQueue.run();
        assertFalse(logsByName().containsKey("search"));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowWorkQueue.run();
        assertTrue(logsByName().containsKey("search"));
    }

    @Test
    public void theNetworkStateJobsReceiverGoesWithItsService() throws Exception {
        start();
        // The job service is created directly and started with hand-built JobParameters, which
        // registers its network receiver.
        ServiceController<NetworkStateService> job = Robolectric.buildService(NetworkStateService.class).create();
        job.get().onStartJob(new JobParameters(null, null, 2222, null, null, null, 0, false, false, false, null, null, null));
        assertTrue(NetworkStateService.getStateRegisterReceiver());

        // Destroying the service unregisters the receiver: the flag is false again and the hub's
        // receiver is among none of the app's registered receivers.
        job.destroy();
        assertFalse(NetworkStateService.getStateRegisterReceiver());
        for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
            assertNotSame(NorleNor.hub.getBroadcastReceiver(), registered.getBroadcastReceiver());
        }
    }

    @Test
    public void aTestDeviceLinkRegistersTheDeviceAndShowsItsName() throws Exception {
        NorleNor.init(app, configuration());
        // Async tasks run on the calling thread, so the registration request runs during the
        // click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The link's scheme and the deviceid host route it to DeviceIdActivity, with the token
        // before the @.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dorbevex://qa-token-1@deviceid"));
        DeviceIdActivity activity = Robolectric.buildActivity(DeviceIdActivity.class, link).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The layout's third child is the button that sends the registration; idling the main
        // looper delivers the task's result to the screen.
        layout.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();

        String name = server.received().getAsJsonObject("testDevices").get(DEVICE).getAsString();
        // The first child's text ends with the name the server gave this device.
        assertTrue(((TextView) layout.getChildAt(0)).getText().toString().endsWith(name));
    }
}

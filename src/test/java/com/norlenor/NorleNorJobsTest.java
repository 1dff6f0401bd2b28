/*
 * Drives the SDK end to end under Robolectric against a local analytics server: each test
 * initialises it, brings a host activity forward, then plays what Android, Firebase or Play
 * services would deliver and checks notifications, started activities, the push archive and the
 * logs the server received. Posted work runs only when a test runs or advances ShadowWorkQueue, so
 * each step that should have an effect is followed by a run, an advance or pass() before the
 * check. Started activities are read and cleared through started(), and show() and close() build
 * and release each campaign screen in turn. setUp gives every test a fixed Android id, a fresh
 * server, a NorleNorTestSupport.forget() call and an empty work queue, and tearDown restores the
 * uncaught-exception handler that the crash tests change.
 */
package com.norlenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorbevex.android.internal.Configuration;
import com.dorbevex.android.internal.activities.DialogActivity;
import com.dorbevex.android.internal.activities.FaSDKValidatorActivity;
import com.dorbevex.android.internal.activities.InAppTemplateActivity;
import com.dorbevex.android.internal.activities.InAppUrlActivity;
import com.dorbevex.android.internal.listener.FaSdkReceiver;
import com.dorbevex.android.internal.network.InAppTemplateManager;
import com.dorbevex.android.internal.object.campaigns.trigger.CampaignGeofencingArea;
import com.dorbevex.android.view.EmbeddedView;
import com.dorbevex.android.view.InAppLayout;
import com.dorbevex.android.webview.AttributeWebViewLogger;
import com.dorbevex.android.webview.CurrentCampaignWebViewLogger;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.Geofence;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import localserver.analytics.AnalyticsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The analytics SDK's jobs that reach the user: pushes, in-app campaigns, sessions, crashes,
 * location and the validator, each from what Android or the host app calls, against the backend
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWorkQueue.class)
public class NorleNorJobsTest {

    /**
     * The Android id set in setUp; the server files each device's logs under it, and the validator
     * message is expected to end with it.
     */
    private static final String DEVICE = "device-42";

    private Application app;
    private AnalyticsServer server;
    /**
     * Kept so tearDown can put it back, since the crash tests change the process-wide handler.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Fixes the Android id, so the key under which the server files this device's logs matches
        // DEVICE.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        // Port 0 lets the server take a free port; the push payload reads the real one back
        // through getPort().
        server = new AnalyticsServer(0);
        server.start();
        // Both calls run before every test, so nothing remembered or queued by an earlier test
        // carries into this one.
        NorleNorTestSupport.forget();
        ShadowWorkQueue.clear();
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        server.stop();
    }

    private void init() {
        // Points a default configuration at the local server; a test that must act before the
        // first screen calls this alone instead of start().
        NorleNor.init(app, NorleNorTestSupport.localBackend(new NorleNor$Configuration(), server));
    }

    /** Brings a host screen to the front and lets the SDK's start work run. */
    private ActivityController<Activity> foreground() throws Exception {
        // setup() takes the activity through create, start and resume; the three-second advance
        // then lets the work the SDK posted on reaching the foreground run, including the campaign
        // launch that several tests discard with started().
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        ShadowWorkQueue.advance(Duration.ofSeconds(3));
        return screen;
    }

    private ActivityController<Activity> start() throws Exception {
        init();
        return foreground();
    }

    /** The logs the server received, as "name detail". */
    private List<String> logs() throws Exception {
        // Advances ten seconds first, so log sending the SDK has queued falls due before the
        // server's record is read.
        ShadowWorkQueue.advance(Duration.ofSeconds(10));
        List<String> logs = new ArrayList<>();
        // The server's record is JSON with each device's logs under devices, keyed by the Android
        // id.
        JsonObject device = server.received().getAsJsonObject("devices").getAsJsonObject(DEVICE);
        for (JsonElement log : device.getAsJsonArray("logs")) {
            JsonElement detail = log.getAsJsonObject().get("logDetails");
            // Each entry becomes its name, plus a space and the detail when there is one: a string
            // detail as it is, an object as its JSON text, so a crash reads as FALogNameCrash
            // {"report"...}.
            logs.add(log.getAsJsonObject().get("logName").getAsString()
                    + (detail == null || detail.isJsonNull() ? "" : " " + (detail.isJsonPrimitive() ? detail.getAsString() : detail)));
        }
        return logs;
    }

    private void log(String event) throws Exception {
        // The SDK must accept the event; running the queue right away lets counting and any
        // campaign it starts happen before the caller checks.
        assertTrue(NorleNor.logEvent(event));
        ShadowWorkQueue.run();
    }

    /** The activity the SDK started last, or null; the list of started activities is emptied. */
    private Intent started() {
        Intent last = shadowOf(app).getNextStartedActivity();
        // Because the list is emptied after the read, a later null from started() shows that
        // nothing new was started since.
        shadowOf(app).clearNextStartedActivities();
        return last;
    }

    /** Builds the activity the SDK started last, as Android does. */
    private <T extends Activity> ActivityController<T> show(Class<T> type) {
        Intent intent = started();
        assertNotNull(intent);
        // Building from the captured intent hands its extras, such as the campaign database id, to
        // the screen, as a real launch would.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Lets a finished campaign screen go, as Android does, and runs what that starts. */
    private void close(ActivityController<? extends Activity> controller) throws Exception {
        // The screen must already have finished itself, through a button or the page's close call;
        // destroying it and running the queue lets the next waiting campaign start.
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        ShadowWorkQueue.run();
    }

    /**
     * Lets time pass: what the SDK posts runs when due, and so do its alarms, which it sets on the
     * wall clock (which Robolectric leaves running as it is).
     */
    private void pass(Duration time) throws Exception {
        ShadowWorkQueue.advance(time);
        // Alarms are compared with the wall clock plus the span just passed, because advancing the
        // queue does not move System.currentTimeMillis; an alarm set 60 s ahead fires on
        // pass(Duration.ofSeconds(60)).
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.getTriggerAtMs() <= System.currentTimeMillis() + time.toMillis()) {
                alarms.fireAlarm(alarm);
            }
        }
        // Runs what the fired alarms posted, such as a notification or the end of a session.
        ShadowWorkQueue.run();
    }

    private List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Lists the notifications that are posted and not cancelled; the alarm test empties it
        // with cancelAll between rounds so each count starts from zero.
        return shadowOf(manager).getAllNotifications();
    }

    private static WebView webView(Activity activity) {
        // A campaign screen holds an InAppLayout as the first child of its content view, and that
        // layout's web view is where pages load and the JavaScript interfaces are registered.
        return ((InAppLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getWebView();
    }

    @Test
    public void pushesAreShownArchivedAndTheirClicksOpenTheLinkOrRunTheButton() throws Exception {
        start();
        // Discards the launch made at start-up, so the later started() calls see only what the
        // push clicks open.
        started();
        // The SDK's data sits under aps.other.FA: i is the id that the archive and the open log
        // carry, dlu is what a click on the notification body opens, and attachment is an image
        // served by the local server, which the big-picture style check below relies on.
        String payload = "{\"aps\":{\"title\":\"Delay\",\"alert\":\"IC 1234 runs 10 minutes late\","
                + "\"buttons\":[{\"identifier\":\"b1\",\"text\":\"Departures\",\"action\":\"url\",\"url\":\"talnolor://board/gent\"}],"
                + "\"other\":{\"FA\":{\"i\":\"push-1\",\"dlu\":\"talnolor://trip/1234\","
                + "\"attachment\":\"http://sdk.nl.test:" + server.getPort() + "/images/64x32.png\"}}}}";
        // The payload arrives under the single data key message, and the call is expected to
        // return true for it.
        assertTrue(NorleNor.processFirebaseMessage(app, new RemoteMessage(Collections.singletonMap("message", payload))));
        ShadowWorkQueue.run();

        Notification notification = notifications().get(0);
        assertEquals("default_notification_fa", notification.getChannelId());
        assertEquals("Delay", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Notification.BigPictureStyle.class.getName(), notification.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals("Departures", notification.actions[0].title.toString());
        NorleNor$Message archived = NorleNor$Push.getAll().iterator().next();
        assertEquals("push-1", archived.getCampaignId());
        // The archived copy starts unread, and the content click below is expected to mark it
        // read.
        assertFalse(archived.isRead());

        notification.contentIntent.send();
        ShadowWorkQueue.run();
        assertEquals("talnolor://trip/1234", started().getDataString());
        assertTrue(NorleNor$Push.get(archived.getId()).isRead());
        // The button's own intent opens its URL rather than the body's link.
        notification.actions[0].actionIntent.send();
        ShadowWorkQueue.run();
        assertEquals("talnolor://board/gent", started().getDataString());
        // The open log carries the campaign id from i.
        assertTrue(logs().contains("FALogNameApplicationOpenedFromPushMessage push-1"));

        // A push without a campaign id is shown too, here as text.
        String plain = "{\"aps\":{\"alert\":\"Works on line 50 this weekend\",\"other\":{\"FA\":{}}}}";
        // Unlike the first push, this one is read without a queue run, so it is expected to be
        // posted during the call.
        assertTrue(NorleNor.processFirebaseMessage(app, new RemoteMessage(Collections.singletonMap("message", plain))));
        Notification text = notifications().get(0);
        assertEquals(Notification.BigTextStyle.class.getName(), text.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals("Works on line 50 this weekend", text.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // Without a deep link its click opens the app.
        text.contentIntent.send();
        ShadowWorkQueue.run();
        // With no link to open, the click is expected to start the app's launcher activity.
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), started().getComponent());
    }

    @Test
    public void eachPushsButtonRunsItsOwnAction() throws Exception {
        start();
        started();
        // Both pushes use the button identifier b1 with different URLs, so clicking only the
        // brugge one must open brugge and the two buttons' intents must not collapse into one.
        for (String board : Arrays.asList("gent", "brugge")) {
            String payload = "{\"aps\":{\"alert\":\"Delays in " + board + "\",\"buttons\":[{\"identifier\":\"b1\","
                    + "\"text\":\"Departures\",\"action\":\"url\",\"url\":\"talnolor://board/" + board + "\"}],"
                    + "\"other\":{\"FA\":{\"i\":\"push-" + board + "\"}}}}";
            assertTrue(NorleNor.processFirebaseMessage(app, new RemoteMessage(Collections.singletonMap("message", payload))));
            ShadowWorkQueue.run();
        }
        for (Notification notification : notifications()) {
            // Each notification is picked by its text, so the test does not depend on the order
            // the manager lists them in.
            if ("Delays in brugge".equals(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())) {
                notification.actions[0].actionIntent.send();
            }
        }
        ShadowWorkQueue.run();
        assertEquals("talnolor://board/brugge", started().getDataString());
    }

    /**
     * The fr qualifier runs this test with a French locale, which the promo-fr campaign below is
     * expected to match.
     */
    @Test
    @Config(qualifiers = "fr")
    public void campaignsWithoutTriggerAreShownInTurnOnceDisplayResumes() throws Exception {
        init();
        // Pausing before the first screen holds back the start-up campaigns, so nothing is
        // launched until display resumes.
        NorleNor$InApp.pauseCampaignDisplay();
        ActivityController<Activity> screen = foreground();
        assertNull(started());
        NorleNor$InApp.resumeCampaignDisplay();
        // Resuming starts the first waiting campaign; each later one starts only after the screen
        // before it is closed.
        ShadowWorkQueue.run();

        ActivityController<DialogActivity> dialog = show(DialogActivity.class);
        // The dialog campaign is native, with its text and button taken from the SDK's own
        // resource ids.
        View content = dialog.get().dialog.findViewById(com.dorbevex.android.R.id.content_view);
        assertEquals("Plan your trip and buy your ticket.", ((TextView) content).getText().toString());
        dialog.get().dialog.findViewById(com.dorbevex.android.R.id.button1).performClick();
        close(dialog);

        // A rich campaign for French speakers: the server's page.
        ActivityController<InAppUrlActivity> page = show(InAppUrlActivity.class);
        // The rich campaign is recognised by its page path; its close call through the page's
        // JavaScript interface finishes the screen.
        assertTrue(shadowOf(webView(page.get())).getLastLoadedUrl().endsWith("/templates/promo-fr.html"));
        ((CurrentCampaignWebViewLogger) shadowOf(webView(page.get())).getJavascriptInterface("NorleNorCampaign")).close();
        close(page);

        // A template campaign: the server's zip, unpacked on the device.
        ActivityController<InAppTemplateActivity> template = show(InAppTemplateActivity.class);
        String index = InAppTemplateManager.getIndexUrl("tpl-1");
        assertEquals(index, shadowOf(webView(template.get())).getLastLoadedUrl());
        assertTrue(new String(Files.readAllBytes(new File(index.substring("file://".length())).toPath())).contains("Template campaign"));
        // The page's calls are made directly on the registered interfaces: an action for the
        // campaign, a customer attribute, then close; the queue run lets the action and attribute
        // be recorded.
        WebView web = webView(template.get());
        ((CurrentCampaignWebViewLogger) shadowOf(web).getJavascriptInterface("NorleNorCampaign")).logAction("book");
        ((AttributeWebViewLogger) shadowOf(web).getJavascriptInterface("NorleNorAttributes")).setCity("Gent");
        ((CurrentCampaignWebViewLogger) shadowOf(web).getJavascriptInterface("NorleNorCampaign")).close();
        ShadowWorkQueue.run();
        close(template);

        // The host's layout may hold an embedded view, declared hidden until it has a campaign.
        AttributeSet hidden = Robolectric.buildAttributeSet().addAttribute(android.R.attr.visibility, "gone").build();
        EmbeddedView embedded = new EmbeddedView(screen.get(), hidden);
        assertEquals(View.VISIBLE, embedded.getVisibility());
        assertEquals(InAppTemplateManager.getIndexUrl("tpl-embedded"), shadowOf((WebView) embedded.getChildAt(0)).getLastLoadedUrl());

        List<String> logs = logs();
        // Each shown campaign logs a display with its id.
        assertTrue(logs.containsAll(Arrays.asList("FALogNameInAppDisplayed welcome", "FALogNameInAppDisplayed promo-fr",
                "FALogNameInAppDisplayed tpl-1")));
        // The action log's detail is JSON holding both the action name and the campaign it came
        // from.
        assertTrue(logs.stream().anyMatch(log -> log.startsWith("FALogNameCampaignAction")
                && log.contains("\"action\":\"book\"") && log.contains("\"campaign_id\":\"tpl-1\"")));
        // The city set through the page reaches the customer record as a JSON string, hence the
        // quotes.
        assertEquals("\"Gent\"", server.received().getAsJsonObject("customers").getAsJsonObject(DEVICE).get("city").toString());
    }

    @Test
    public void loggedEventsTriggerACampaignOnceTheirCountIsReached() throws Exception {
        start();
        started();
        // After one search nothing is shown, the second starts after-search, and a third starts
        // nothing, which the single trigger log confirms.
        log("timetable_opened");
        log("search");
        assertNull(started());
        log("search");
        Intent shown = started();
        // The launched screen is matched by the campaign's database id in its extras, with -1
        // returned when the extra is missing.
        assertEquals(NorleNor.hub.getDatabase().getCampaign("after-search").getDatabaseId(),
                shown.getLongExtra("EXTRA_CAMPAIGN_DATABASE_ID", -1));
        log("search");
        assertNull(started());
        assertEquals(1, Collections.frequency(logs(), "FALogNameTriggersReached after-search"));
    }

    @Test
    public void aLocalNotificationCampaignIsPostedByItsAlarmEachTimeUnlessCancelled() throws Exception {
        start();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The event sets an alarm instead of posting at once, so the list is empty until 60 s
        // pass.
        log("trip_saved");
        assertTrue(notifications().isEmpty());
        pass(Duration.ofSeconds(60));
        assertEquals("Your trip", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        manager.cancelAll();

        // An every-time campaign comes again, ...
        log("trip_saved");
        pass(Duration.ofSeconds(60));
        // One notification again shows the campaign fires for each event, not only the first.
        assertEquals(1, notifications().size());
        manager.cancelAll();

        // ... unless its unless-event comes first.
        log("trip_saved");
        // The unless-event comes before the alarm fires, so no notification is posted and the
        // unless log is written.
        log("ticket_bought");
        pass(Duration.ofSeconds(60));
        assertTrue(notifications().isEmpty());
        assertTrue(logs().contains("FALogNameUnlessConditionsReached trip-reminder"));
    }

    @Test
    public void aSessionLeftInTheBackgroundIsClosedByItsAlarm() throws Exception {
        ActivityController<Activity> screen = start();
        // Back within the allowed time (120 s by default): the same session goes on.
        screen.pause().stop();
        // 60 s is within the allowed time, so resuming keeps the session; the second background
        // then waits the full 120 s, and its alarm ends the session.
        pass(Duration.ofSeconds(60));
        screen.restart().resume();
        screen.pause().stop();
        pass(Duration.ofSeconds(120));

        List<String> logs = logs();
        // The first two logs come from start-up and are skipped; the rest must be exactly
        // background, foreground, background and the session end.
        assertEquals(Arrays.asList("FALogNameEnterBackground", "FALogNameEnterForeground", "FALogNameEnterBackground",
                "FALogNameEndSession"), logs.subList(2, logs.size()));
        // The ended session no longer remains in the SDK's database.
        assertTrue(NorleNor.hub.getDatabase().getSessions().isEmpty());
    }

    @Test
    public void anUncaughtExceptionIsReportedAndClosesTheSession() throws Exception {
        start();
        // A crash on a fresh thread goes to the default uncaught-exception handler, which the SDK
        // is expected to have set by the end of start().
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("seat map missing");
        });
        thread.start();
        thread.join();

        List<String> logs = logs();
        // Index 2 follows the two start-up logs; the crash detail is a JSON report whose diagnosis
        // joins the message and the exception class, and the session end comes right after it.
        assertTrue(logs.get(2).startsWith("FALogNameCrash {\"report\""));
        assertTrue(logs.get(2).contains("\"diagnosis\":\"seat map missing - java.lang.IllegalStateException"));
        assertEquals("FALogNameEndSession", logs.get(3));
    }

    @Test
    public void theValidatorsTestCrashIsPassedOnSoTheAppEnds() throws Exception {
        List<Throwable> passedOn = new ArrayList<>();
        // Set before init, so the SDK's handler is expected to keep this one and pass crashes on
        // to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, crash) -> passedOn.add(crash));
        ActivityController<Activity> screen = start();
        NorleNor.displaySDKValidatorDialog(screen.get());
        try {
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            fail();
        } catch (RuntimeException crash) {
            // Hands the crash to whatever default handler is now set, as the runtime would; the
            // list shows it reached the handler set first, so the app still ends.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertEquals(Collections.singletonList(crash), passedOn);
        }
    }

    @Test
    public void anEmbeddedViewLeftVisibleInTheLayoutShowsItsCampaign() throws Exception {
        ActivityController<Activity> screen = start();
        // With no visibility attribute the view is visible from the start and loads the same
        // embedded template.
        EmbeddedView embedded = new EmbeddedView(screen.get(), Robolectric.buildAttributeSet().build());
        assertEquals(View.VISIBLE, embedded.getVisibility());
        assertEquals(InAppTemplateManager.getIndexUrl("tpl-embedded"), shadowOf((WebView) embedded.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void theLastKnownLocationIsLoggedWhenLocationServicesConnect() throws Exception {
        start();
        // Grants the permission and sets a last known GPS fix, which is what the SDK is expected
        // to read when its client connects.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location gent = new Location(LocationManager.GPS_PROVIDER);
        gent.setLatitude(51.0357);
        gent.setLongitude(3.7106);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, gent);
        // What Play services calls once the SDK's client is connected.
        NorleNor.hub.getFaLocationManager().onConnected(null);

        // The location log joins latitude and longitude with a comma.
        assertTrue(logs().contains("FALogNameLocation 51.0357,3.7106"));
    }

    @Test
    public void geofenceTransitionsAreLoggedForTheCampaignArea() throws Exception {
        start();
        started();
        // Takes the first area the trigger manager tracks; its geofence is what the transition
        // intent carries.
        CampaignGeofencingArea area = NorleNor.hub.getCampaignTriggerManager().getAllGeofencingAreas().get(0);
        transition(area, Geofence.GEOFENCE_TRANSITION_ENTER);
        // Entering the area starts the near-station campaign, matched by its database id.
        assertEquals(NorleNor.hub.getDatabase().getCampaign("near-station").getDatabaseId(),
                started().getLongExtra("EXTRA_CAMPAIGN_DATABASE_ID", -1));
        transition(area, Geofence.GEOFENCE_TRANSITION_EXIT);

        List<String> logs = logs();
        assertTrue(logs.contains("FALogNameUserEnteredArea gent-sp"));
        assertTrue(logs.contains("FALogNameUserExitedArea gent-sp"));
    }

    /** Sends the SDK's geofencing intent as Play services does when the device crosses the area. */
    private void transition(CampaignGeofencingArea area, int transition) throws Exception {
        // Lays the intent out as Play services does, with the transition type under one extra and
        // the geofences serialized as SafeParcelables under the geofence list extra, so the SDK's
        // receiver can read it.
        Intent event = new Intent().putExtra("com.google.android.location.intent.extra.transition", transition);
        SafeParcelableSerializer.serializeIterableToIntentExtra(Collections.singletonList((SafeParcelable) area.getGeofence(transition)),
                event, "com.google.android.location.intent.extra.geofence_list");
        // Sent through the SDK's own geofencing PendingIntent, so it reaches the same receiver a
        // real transition would.
        FaSdkReceiver.getGeofencingPendingIntent(app).send(app, 0, event);
        ShadowWorkQueue.run();
    }

    @Test
    public void theValidatorListsWhatTheManifestDeclaresAndItsTestCrashShowsItAtTheNextStart() throws Exception {
        ActivityController<Activity> screen = start();
        NorleNor.displaySDKValidatorDialog(screen.get());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        String message = shadowOf(dialog).getMessage().toString();
        // Each line starts with a check mark when the manifest declares every SDK component of
        // that kind; the message is expected to end with the Android id.
        assertTrue(message.contains("\u2705 SDK services are all declared"));
        assertTrue(message.contains("\u2705 SDK receivers are all declared"));
        assertTrue(message.contains("\u2705 SDK activities are all declared"));
        assertTrue(message.endsWith(DEVICE));

        // Its test crash reaches the SDK's handler as an uncaught exception; the next start shows the validator.
        try {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            fail();
        } catch (RuntimeException crash) {
            // Passing the crash to the default handler records it as an uncaught crash for the
            // next start to find.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        }
        // forget() then init() act as the app's next start, which the recorded test crash makes
        // open the validator screen.
        NorleNorTestSupport.forget();
        init();
        Intent validator = shadowOf(app).getNextStartedActivity();
        assertEquals(FaSDKValidatorActivity.class.getName(), validator.getComponent().getClassName());
    }
}

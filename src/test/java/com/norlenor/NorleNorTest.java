/*
 * Checks the analytics SDK's local behaviour under Robolectric, with no server. Each test inits
 * the SDK into the static NorleNor.hub, calls facade methods, then reads the SDK's database or
 * getters to see what was kept. setUp gives the device a fixed ANDROID_ID and clears the hub and
 * the internal Configuration's init flag through NorleNorTestSupport, so every test's init starts
 * over. The default uncaught exception handler is saved before any init and put back in tearDown,
 * so a handler set during one test does not carry into the next.
 */
package com.norlenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.dorbevex.android.internal.Configuration;
import com.dorbevex.android.internal.attribute.FAAttribute;
import com.dorbevex.android.internal.object.Log;
import com.dorbevex.android.internal.object.campaigns.Campaign;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The analytics SDK's local jobs, started from the NorleNor facade as the host app calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class NorleNorTest {

    private Application app;
    /**
     * The default uncaught exception handler is global to the JVM and outlives a test, so it is
     * saved here and restored in tearDown.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // getDeviceId is later asserted to equal this value, so the SDK's device id comes from
        // ANDROID_ID.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
        // Without this, the hub and init flag left by an earlier test in the same JVM would carry
        // into this one.
        NorleNorTestSupport.forget();
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
    }

    /**
     * Only the key and the background time are set; every other field keeps its default.
     */
    private static NorleNor$Configuration configuration(String apiKey, int maxBackgroundTime) {
        NorleNor$Configuration configuration = new NorleNor$Configuration();
        configuration.apiKey = apiKey;
        configuration.maxBackgroundTimeWithinSession = maxBackgroundTime;
        return configuration;
    }

    /**
     * Uses a background time of 120, which is above the lower bound checked in the first test, and
     * fails at once if no hub was created.
     */
    private void init() {
        NorleNor.init(app, configuration("key-1", 120));
        assertNotNull(NorleNor.hub);
    }

    /**
     * The local session id ties stored logs to the session the log manager currently holds; names
     * come back in the database's order.
     */
    private List<String> storedLogNames() {
        List<String> names = new ArrayList<>();
        for (Log log : NorleNor.hub.getDatabase().getLogsForSession(NorleNor.hub.getLogManager().getSession().getLocalId())) {
            names.add(log.getName());
        }
        return names;
    }

    @Test
    public void initChecksTheApiKeyAndClampsTheBackgroundTime() {
        // A key of a single space counts as blank, so init leaves the hub null and logging before
        // a successful init returns false.
        NorleNor$Configuration blank = configuration(" ", 120);
        NorleNor.init(app, blank);
        assertNull(NorleNor.hub);
        assertFalse(NorleNor.logEvent("before_init"));

        // A background time of 5 comes back as 15, so 15 is the lower bound, and init writes the
        // clamped value back into the passed configuration object.
        NorleNor$Configuration configuration = configuration("key-1", 5);
        NorleNor.init(app, configuration);
        assertNotNull(NorleNor.hub);
        assertEquals(15, configuration.getMaxBackgroundTimeWithinSession());
        assertEquals("device-42", NorleNor.getDeviceId());
        // The API key becomes the global id in the SDK's internal Configuration singleton.
        assertEquals("key-1", Configuration.getDorbeVexId());
    }

    @Test
    public void eventsAndErrorsAreStoredAndInvalidNamesRefused() {
        init();
        assertTrue(NorleNor.logEvent("ticket_bought", Collections.singletonMap("price", "12")));
        assertTrue(NorleNor.logError("payment_failed", "timeout"));
        // A blank name is refused, and so is a 256-character name (256 NUL chars replaced by 'a');
        // neither leaves anything stored.
        assertFalse(NorleNor.logEvent(" "));
        assertFalse(NorleNor.logEvent(new String(new char[256]).replace('\0', 'a')));

        List<String> names = storedLogNames();
        // The start-session log comes first because init opened a session, and the accepted calls
        // follow in call order.
        assertEquals(Arrays.asList("FALogNameStartSession", "ticket_bought", "payment_failed"), names);
    }

    @Test
    public void anOptedOutUserIsNotTracked() {
        init();
        // While opted out, both logging and attribute setters return false without storing; opting
        // back in restores tracking at once.
        NorleNor.setOptInAnalytics(false);
        assertFalse(NorleNor.getOptInAnalytics());
        assertFalse(NorleNor.logEvent("ticket_bought"));
        assertFalse(NorleNor$UserAttributes.setCity("Gent"));

        NorleNor.setOptInAnalytics(true);
        assertTrue(NorleNor.logEvent("ticket_bought"));
        assertTrue(storedLogNames().contains("ticket_bought"));
    }

    @Test
    public void userIdAndAttributesAreStored() throws Exception {
        init();
        // Attributes are stored with the user id current at the time of the call, which the loop
        // below checks on every row.
        NorleNor.setUserId("user-7");
        assertEquals("user-7", NorleNor.getUserId());
        // Setting city twice leaves one city row holding the last value, Brugge.
        assertTrue(NorleNor$UserAttributes.setCity("Gent"));
        assertTrue(NorleNor$UserAttributes.setCity("Brugge"));
        assertTrue(NorleNor$UserAttributes.setNumber("trips", 3));
        // Set changes are kept as separate rows per action: the expected list has an add row
        // showing IC and a remove row for S.
        assertTrue(NorleNor$UserAttributes.addToSet("lines", "IC", "S"));
        assertTrue(NorleNor$UserAttributes.removeFromSet("lines", "S"));

        List<String> stored = new ArrayList<>();
        for (FAAttribute attribute : NorleNor.hub.getDatabase().getAttributes()) {
            assertEquals("user-7", attribute.getCustomerId());
            stored.add(attribute.getAttributeKey() + " " + attribute.getActionType() + " " + attribute.getAttributeFormattedValue());
        }
        assertEquals(Arrays.asList("city set Brugge", "trips set 3", "lines add IC", "lines remove S"), stored);

        // A null user id clears it.
        NorleNor.setUserId(null);
        assertNull(NorleNor.getUserId());
    }

    @Test
    public void archivedInAppMessagesCanBeReadMarkedAndDeleted() throws Exception {
        init();
        JSONObject json = new JSONObject("{\"identifier\":\"c1\",\"type\":\"classic\",\"name\":\"Spring\","
                + "\"start_date\":0,\"end_date\":4102444800,\"contents\":{\"message_title\":\"Hello\","
                + "\"message_contents\":\"Spring offer\",\"dismiss_btn\":\"OK\",\"buttons\":[]}}");
        Campaign campaign = Campaign.parse(json, NorleNor.hub.getMessageHandler());
        // The first insert returns a positive row id; the same campaign a second time returns -1
        // and adds no second message.
        assertTrue(NorleNor.hub.getDatabase().insertCampaign(campaign, NorleNor.hub.getInboxManager()) > 0);
        assertEquals(-1, NorleNor.hub.getDatabase().insertCampaign(campaign, NorleNor.hub.getInboxManager()));

        List<NorleNor$Message> messages = new ArrayList<>();
        for (NorleNor$Message message : NorleNor$InApp.getAll()) {
            messages.add(message);
        }
        assertEquals(1, messages.size());
        // Lookups and state changes below take the message id, while getCampaignId gives back c1.
        String id = messages.get(0).getId();
        assertEquals("c1", messages.get(0).getCampaignId());
        assertFalse(NorleNor$InApp.get(id).isRead());

        NorleNor$InApp.markAsRead(id);
        assertTrue(NorleNor$InApp.get(id).isRead());
        NorleNor$InApp.markAsUnread(id);
        assertFalse(NorleNor$InApp.get(id).isRead());
        NorleNor$InApp.delete(id);
        assertNull(NorleNor$InApp.get(id));
        // The campaign is in the in-app inbox only, so the push inbox stays empty.
        assertFalse(NorleNor$Push.getAll().iterator().hasNext());
    }

    @Test
    public void theDataWalletPolicyReadStateIsKept() {
        NorleNor$Configuration configuration = configuration("key-1", 120);
        // With the data wallet on, init puts in place a policy of version "0" that counts as read
        // until setIsRead changes it.
        configuration.isDataWalletEnabled = true;
        NorleNor.init(app, configuration);
        assertEquals("0", NorleNor$DataWallet.getPolicy().getVersion());
        assertTrue(NorleNor$DataWallet.isRead());
        NorleNor$DataWallet.setIsRead(false);
        assertFalse(NorleNor$DataWallet.isRead());
    }

    @Test
    public void theBadgeCountIsKeptAndNeverNegative() {
        init();
        NorleNor$Badge.set(3);
        NorleNor$Badge.updateBy(2);
        assertEquals(Integer.valueOf(5), NorleNor$Badge.get());
        NorleNor$Badge.set(-2);
        assertEquals(Integer.valueOf(0), NorleNor$Badge.get());
    }
}

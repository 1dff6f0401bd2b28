/*
 * Each test launches the app against a shared local server, empties its recorded push
 * subscriptions first, searches for connections tomorrow morning and presses a push button.
 * Success and failure are read from toasts, the snackbar, the button's selected state and the
 * server's subscription map. The JSON bodies stored in that map are compared with the shown
 * connection or the found list. The push token comes from running
 * TokenUpdateService.onTokenRefresh, and a subscription only succeeds after that has run.
 */
package de.talnolor.ui.planner.combined;

import static de.talnolor.main.PlannerTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norlenor.ShadowWorkQueue;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.ConnectionRef;
import de.talnolor.data.DateTime;
import de.talnolor.firebase.messaging.TokenUpdateService;
import de.talnolor.main.PlannerTestSupport;
import de.talnolor.main.TalnolorApp;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Push alarms from the planner's screens against the local journey-planning server: for the shown
 * connection from the details' push button, and for the found connections from the planner's
 * interval button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWorkQueue.class)
public class PushAlarmsTest {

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
        // The server outlives each test, so its subscriptions are cleared here; both tests read
        // the first map value and expect it to be their own.
        server.subscriptions().clear();
        activity = PlannerTestSupport.launch();
    }

    @Test
    public void theDetailsPushButtonSetsAndDeletesTheConnectionsAlarm() {
        search();
        ((ViewGroup) activity.findViewById(R.id.list_connections)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ConnectionRef connection = ((ConnectionDetailsFragment) activity.getNavigator().getCurrentScreen()).connection;
        View push = activity.findViewById(R.id.button_push);

        // Before the push service has handed out a token, the device has no channel to notify.
        push.performClick();
        // Without a token the click ends in this toast, with no dialog left showing and the button
        // not selected.
        await(() -> app.getString(R.string.haf_error_push_not_set_up).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(push.isSelected());

        // Creating the service and calling onTokenRefresh provides the token, after which the same
        // click succeeds.
        Robolectric.buildService(TokenUpdateService.class).create().get().onTokenRefresh();
        push.performClick();
        await(push::isSelected);
        assertEquals(app.getString(R.string.haf_push_setup_success),
                ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        // The one stored subscription carries conSubscr.ctxRecon equal to the connection's
        // reconstruction context, which ties the alarm to that trip.
        JsonObject alarm = server.subscriptions().values().iterator().next();
        assertEquals(connection.getReconstructionContext(), alarm.getAsJsonObject("conSubscr").get("ctxRecon").getAsString());

        push.performClick();
        // Read right after the click, the latest dialog is the progress dialog shown while
        // deleting; it must be closed once the button deselects.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        await(() -> !push.isSelected());
        assertFalse(progress.isShowing());
        // Deleting removes the subscription on the server as well as clearing the button state.
        assertTrue(server.subscriptions().isEmpty());
    }

    @Test
    public void theIntervalButtonAlertsForTheFoundConnections() {
        Robolectric.buildService(TokenUpdateService.class).create().get().onTokenRefresh();
        View interval = activity.findViewById(R.id.button_push_interval_setup_combined);
        // The interval button stays hidden until a search has produced results to alert for.
        assertEquals(View.GONE, interval.getVisibility());
        search();
        assertEquals(View.VISIBLE, interval.getVisibility());

        interval.performClick();
        await(() -> app.getString(R.string.haf_push_setup_success).equals(ShadowToast.getTextOfLatestToast()));
        // The departure and arrival ids are compared with the search's two end stations.
        JsonObject alarm = server.subscriptions().values().iterator().next().getAsJsonObject("intvlSubscr");
        assertEquals("8800006", alarm.getAsJsonObject("depLoc").get("extId").getAsString());
        assertEquals("8800005", alarm.getAsJsonObject("arrLoc").get("extId").getAsString());
        ConnectionList found = ((ResultsViewModel) planner().bottomScreen).getResultData().getValue();
        // Reduces total minutes to minutes of the day with % 1440: a first connection at 9:05
        // gives 545, and a last one at 10:35 gives 635.
        int first = found.get(0).getDateTime().getTotalMinutes() % 1440;
        int last = found.get(found.size() - 1).getDateTime().getTotalMinutes() % 1440;
        // Keeps the arithmetic below meaningful: a list crossing midnight would make last minus
        // first negative.
        assertTrue(last > first);
        // The start time is HHmmss, so 545 formats as 090500; the period is last minus first, 90
        // minutes in that example.
        assertEquals(String.format("%02d%02d00", first / 60, first % 60), alarm.get("time").getAsString());
        assertEquals(last - first, alarm.get("period").getAsInt());
    }

    /**
     * Searches from Fernhollow to Eastwold at 9:00 tomorrow.
     */
    private void search() {
        // Date + 1 keeps the 9:00 search in the future whatever time the test runs.
        PlannerTestSupport.search(activity, new DateTime(new DateTime().getDate() + 1, 9 * 60));
    }

    private CombinedResultFragment planner() {
        return (CombinedResultFragment) activity.getNavigator().getCurrentScreen();
    }
}

package de.talnolor.main;

import static de.talnolor.data.history.HistoryTestSupport.station;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlenor.NorleNorTestSupport;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.ui.planner.combined.CombinedResultFragment;

import java.util.function.BooleanSupplier;

import localserver.hci.HciServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Points the app at the local journey-planning server and starts it as Android does.
 */
public final class PlannerTestSupport {

    private PlannerTestSupport() {
    }

    /** The server's and the weather's URLs as user settings; the analytics SDK forgotten. */
    public static void pointAt(HciServer server) throws ReflectiveOperationException {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("URL_TALNOLOR_SERVER", "http://127.0.0.1:" + server.getPort() + "/hci")
                .putString("URL_WEATHER", "http://127.0.0.1:" + server.getPort() + "/weather").commit();
        NorleNorTestSupport.forget();
    }

    /** TalnolorApp from the launcher intent, with what it posts at start run. */
    public static TalnolorApp launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the main looper until the condition holds, letting the server's threads answer; at most 4 s. */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Fills the planner's form from Fernhollow to Eastwold, via the stops given, at the time,
     * searches, and waits for the results.
     */
    public static ViewGroup search(TalnolorApp activity, DateTime when, Location2... via) {
        CombinedResultFragment planner = (CombinedResultFragment) activity.getNavigator().getCurrentScreen();
        ConnectionRequest request = new ConnectionRequest(planner.getConnection());
        request.setLocation(station("Fernhollow", 8800006));
        request.setDestination(station("Eastwold", 8800005));
        for (int i = 0; i < via.length; i++) {
            request.setVia(i, via[i]);
        }
        request.setDateTime(when);
        planner.setConnection(request);
        activity.findViewById(R.id.button_search).performClick();
        await(() -> activity.findViewById(R.id.list_connections) != null
                && ((ViewGroup) activity.findViewById(R.id.list_connections)).getChildCount() > 0);
        return activity.findViewById(R.id.list_connections);
    }

    public static String text(ViewGroup list, int row) {
        return ((TextView) list.getChildAt(row)).getText().toString();
    }
}

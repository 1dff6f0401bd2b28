/*
 * Launches the app's main activity from its launcher intent and checks the planner screen it
 * shows. This covers the form, the grid of stored locations below it, filling the form from a
 * tile, the location-permission prompt, and back navigation from a screen pushed off the main
 * thread. Before each test the location history is reloaded and the analytics SDK's state is
 * forgotten, so neither carries over from the previous test. Every test launches through
 * PlannerTestSupport.launch, which drains the main looper after setup.
 */
package de.talnolor.main;

import static de.talnolor.data.history.HistoryTestSupport.station;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norlenor.NorleNor;
import com.norlenor.NorleNorTestSupport;
import com.norlenor.ShadowWorkQueue;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.data.Location2;
import de.talnolor.data.history.LocationHistory;
import de.talnolor.framework.Screen;
import de.talnolor.ui.draganddrop.fragment.DragAndDropFragmentBuilder;
import de.talnolor.ui.planner.combined.CombinedResultFragment;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's start from its launcher intent: the planner's form with the favourites grid below it,
 * the grid filling the form, and the way back from a pushed screen. The analytics SDK that the
 * start sets going enqueues its work as under the SDK's own tests (JobIntentService keeps its
 * job scheduler in a static that outlives one test).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWorkQueue.class)
public class TalnolorAppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One station used both to seed the history and to look up its history entry at 568.
     */
    private final Location2 ghent = station("Ghent", 8800002);

    @Before
    public void emptyHistoryAndNoAnalyticsYet() throws Exception {
        LocationHistory.getInstance().reload();
        NorleNorTestSupport.forget();
    }

    private static View tile(TalnolorApp activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.recyclerview_drag_and_drop);
        // A view holder exists only for positions the grid has laid out, so for any other position
        // this throws a NullPointerException.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(TalnolorApp activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theLauncherStartsThePlannerWithItsFormAndTheGridAndSetsTheAnalyticsGoing() {
        LocationHistory.getInstance().add(ghent);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent is explicit and names TalnolorApp, which launch() relies on.
        assertEquals(TalnolorApp.class.getName(), launcher.getComponent().getClassName());

        TalnolorApp activity = PlannerTestSupport.launch();

        assertTrue(activity.getNavigator().getCurrentScreen() instanceof CombinedResultFragment);
        assertTrue(activity.findViewById(R.id.button_search).isShown());
        assertTrue(activity.findViewById(R.id.input_target).isShown());
        // Two tiles: the fixed current position at 0 and the one history entry, Ghent, at 1.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recyclerview_drag_and_drop)).getAdapter().getItemCount());
        assertEquals("Current position", ((TextView) tile(activity, 0)).getText().toString());
        assertFalse(activity.getSupportActionBar().isShowing());
        // A true result from logEvent is how the test sees that the launch set the analytics SDK
        // going.
        assertTrue(NorleNor.logEvent("planner-started"));
    }

    @Test
    public void aStoredLocationTappedInTheGridFillsTheTargetAndItsStarMarksAFavourite() {
        LocationHistory.getInstance().add(ghent);
        TalnolorApp activity = PlannerTestSupport.launch();

        tile(activity, 1).performClick();
        assertEquals("Ghent", text(activity, R.id.input_target));
        // A tap fills only the target field; the start field stays empty.
        assertEquals("", text(activity, R.id.input_start));
        CombinedResultFragment planner = (CombinedResultFragment) activity.getNavigator().getCurrentScreen();
        // The planner's connection carries the station's id, not just its name.
        assertEquals(8800002, planner.getConnection().getTarget().getId());

        ViewGroup ghentTile = (ViewGroup) tile(activity, 1);
        ((CheckBox) ghentTile.getChildAt(1)).performClick();
        assertTrue(LocationHistory.getInstance().getEntry(ghent).isFavorite());
    }

    @Test
    public void theCurrentPositionAsksForThePermissionUntilItIsGranted() {
        TalnolorApp activity = PlannerTestSupport.launch();

        tile(activity, 0).performClick();
        // The snackbar appears after idling, so the permission check posts its prompt rather than
        // showing it at once.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString()
                .startsWith("Allow the app to use your location"));
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        // The snackbar's action opens the app's details page in the system settings. The start
        // field stays empty meanwhile.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals("", text(activity, R.id.input_start));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        tile(activity, 0).performClick();
        // Once the permission is granted, the same tap fills the start field directly, with no
        // looper round needed.
        assertEquals("Current position", text(activity, R.id.input_start));
    }

    @Test
    public void backLeavesAScreenPushedFromAWorkerThreadThenTheApp() throws Exception {
        final TalnolorApp activity = PlannerTestSupport.launch();
        final Screen planner = activity.getNavigator().getCurrentScreen();
        final Screen pushed = new DragAndDropFragmentBuilder(activity, Collections.emptyList()).build();

        // showScreen is called off the main thread. join() makes sure the call has returned, and
        // the idle at 597 then runs what it posted to the main thread.
        Thread worker = new Thread(() -> activity.getNavigator().showScreen(pushed, planner, 7));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(pushed, activity.getNavigator().getCurrentScreen());
        // While the pushed screen shows, the planner is removed, not just hidden.
        assertFalse(planner.isAdded());

        // The first back press pops the pushed screen, restores the planner to resumed, and keeps
        // the activity open.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(planner, activity.getNavigator().getCurrentScreen());
        assertTrue(planner.isResumed());
        assertFalse(pushed.isAdded());
        assertFalse(activity.isFinishing());

        // With nothing left on the stack, the second back press finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

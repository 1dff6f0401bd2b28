/*
 * Drives the widget provider with broadcasts and checks what each one leaves in the job scheduler
 * and in the "prefer" preferences. Widget ids 3 and 4 are bound to two different widget classes,
 * then four broadcasts go out in a fixed order: online for 3, battery low, online for 4, battery
 * okay. Each step reads state the one before it left behind, so the steps cannot be reordered.
 * Every broadcast goes through send, which runs the main looper so the receiver has finished
 * before anything is asserted.
 */
package de.talnolor.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import de.talnolor.widget.services.NearbyDeparturesWidgetReceiver;
import de.talnolor.widget.services.TalnolorStationWidgetProvider;
import de.talnolor.widget.services.WidgetJobService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The widget provider's events, as the system and the app send them: a widget that went online is
 * updated by WidgetJobService, battery low holds updates until the battery is okay again, and only
 * widgets that the job draws reach it.
 */
@RunWith(RobolectricTestRunner.class)
public class TalnolorWidgetProviderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);

    @Test
    public void updatesArePausedAndResumedAndReachOnlyDrawnWidgets() {
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // Without this, bindAppWidgetIdIfAllowed binds nothing, and no widget is known to the
        // provider.
        shadowOf(widgets).setAllowedToBindAppWidgets(true);
        widgets.bindAppWidgetIdIfAllowed(3, new ComponentName(app, NearbyDeparturesWidgetReceiver.class));
        // Widget 4 belongs to a different provider class than widget 3. The later checks expect it
        // never to appear in a job's extras.
        widgets.bindAppWidgetIdIfAllowed(4, new ComponentName(app, TalnolorStationWidgetProvider.class));

        send(new Intent("widget.online").putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 3));
        // get(0) throws if the online broadcast scheduled no job, so this line is itself a check
        // that a job was scheduled.
        JobInfo job = waitingJob().get(0);
        assertEquals(WidgetJobService.class.getName(), job.getService().getClassName());
        assertArrayEquals(new int[] {3}, job.getExtras().getIntArray(AppWidgetManager.EXTRA_APPWIDGET_ID));
        assertTrue(job.getExtras().getBoolean("widget.foreground"));
        // The default of -1 makes this pass only if the provider stored a positive "lastonline"
        // value.
        assertTrue(app.getSharedPreferences("prefer", Context.MODE_PRIVATE).getLong("lastonline", -1) > 0);

        send(new Intent(Intent.ACTION_BATTERY_LOW));
        assertTrue(waitingJob().isEmpty());
        // The default is true, so only an explicitly stored false passes. That false is the paused
        // state.
        assertFalse(app.getSharedPreferences("prefer", Context.MODE_PRIVATE).getBoolean("active", true));
        send(new Intent("widget.online").putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 4));
        // While paused, even a widget going online schedules nothing.
        assertTrue(waitingJob().isEmpty());

        send(new Intent(Intent.ACTION_BATTERY_OKAY));
        job = waitingJob().get(0);
        // After resuming, the job again carries only widget 3, although widget 4 went online
        // during the pause.
        assertArrayEquals(new int[] {3}, job.getExtras().getIntArray(AppWidgetManager.EXTRA_APPWIDGET_ID));
        assertTrue(job.getExtras().getBoolean("widget.foreground"));
    }

    private void send(Intent intent) {
        // setClass makes the broadcast explicit, so it reaches TalnolorWidgetProvider whatever its
        // action. idle() then runs the queued onReceive.
        app.sendBroadcast(intent.setClass(app, TalnolorWidgetProvider.class));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<JobInfo> waitingJob() {
        // Lists the app's pending jobs. An empty list means nothing is scheduled.
        return jobs.getAllPendingJobs();
    }
}

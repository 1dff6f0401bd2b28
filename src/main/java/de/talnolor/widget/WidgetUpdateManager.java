package de.talnolor.widget;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;
import android.text.TextUtils;

import de.talnolor.android.TalnolorWidgetProvider;
import de.talnolor.storage.KeyValueStore;
import de.talnolor.storage.StorageProvider;
import de.talnolor.widget.services.WidgetJobService;
import de.talnolor.widget.utils.WidgetUpdater;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Updates the app's widgets through one job of WidgetJobService, which WidgetUpdateTask runs. Only
 * widgets that it draws are handed to it: the nearby-departures widgets. While paused (battery low
 * or screen off), updates are held and a waiting one is called off; resume schedules what was
 * held. A new update joins the widgets of the one still waiting. The state is kept in the store
 * "widget.update", not in this object.
 */
public class WidgetUpdateManager {

    private static final int JOB_ID = 4711;

    private final Context context;
    private final KeyValueStore store = StorageProvider.getStore("widget.update");

    private WidgetUpdateManager(Context context) {
        this.context = context;
    }

    public static WidgetUpdateManager getInstance(Context context) {
        return new WidgetUpdateManager(context.getApplicationContext());
    }

    /**
     * Updates every widget of the app that TalnolorWidgetProvider counts.
     */
    public void updateAll() {
        update(TalnolorWidgetProvider.getWidgetIds(context), false);
    }

    /**
     * @param foreground whether the job runs as a foreground service
     */
    public void update(int[] appWidgetIds, boolean foreground) {
        synchronized (WidgetUpdateManager.class) {
            Set<Integer> drawn = new LinkedHashSet<>();
            for (int id : WidgetUpdater.getWidgetIds(context, null)) {
                drawn.add(id);
            }
            Set<Integer> held = getHeld();
            boolean added = false;
            for (int id : appWidgetIds) {
                if (drawn.contains(id)) {
                    held.add(id);
                    added = true;
                }
            }
            hold(held, foreground && added);
            if (!"true".equals(store.get("paused"))) {
                schedule();
            }
        }
    }

    public void pause() {
        synchronized (WidgetUpdateManager.class) {
            store.put("paused", "true");
            takeWaitingJob();
        }
    }

    public void resume() {
        synchronized (WidgetUpdateManager.class) {
            store.remove("paused");
            schedule();
        }
    }

    private void schedule() {
        takeWaitingJob();
        Set<Integer> held = getHeld();
        if (held.isEmpty()) {
            return;
        }
        int[] ids = new int[held.size()];
        int i = 0;
        for (int id : held) {
            ids[i++] = id;
        }
        PersistableBundle extras = new PersistableBundle();
        extras.putIntArray(AppWidgetManager.EXTRA_APPWIDGET_ID, ids);
        extras.putBoolean("widget.foreground", store.contains("foreground"));
        getScheduler().schedule(new JobInfo.Builder(JOB_ID, new ComponentName(context, WidgetJobService.class))
                .setOverrideDeadline(0).setExtras(extras).build());
        store.remove("held");
        store.remove("foreground");
    }

    /**
     * Calls off the job that waits to run, and holds its widgets.
     */
    private void takeWaitingJob() {
        for (JobInfo job : getScheduler().getAllPendingJobs()) {
            if (job.getId() == JOB_ID) {
                Set<Integer> held = getHeld();
                for (int id : job.getExtras().getIntArray(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
                    held.add(id);
                }
                hold(held, job.getExtras().getBoolean("widget.foreground", false));
                getScheduler().cancel(JOB_ID);
            }
        }
    }

    private Set<Integer> getHeld() {
        Set<Integer> held = new LinkedHashSet<>();
        String ids = store.get("held");
        if (!TextUtils.isEmpty(ids)) {
            for (String id : ids.split(",")) {
                held.add(Integer.valueOf(id));
            }
        }
        return held;
    }

    private void hold(Set<Integer> held, boolean foreground) {
        store.put("held", TextUtils.join(",", held));
        if (foreground) {
            store.put("foreground", "true");
        }
    }

    private JobScheduler getScheduler() {
        return (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }
}

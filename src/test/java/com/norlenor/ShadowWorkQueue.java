package com.norlenor;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.JobIntentService;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part that Robolectric leaves out: its JobScheduler only records a job, so this one also
 * keeps the work that JobIntentServices enqueue, and {@link #run()} hands it to the services as the
 * system would. Tests drive time with {@link #advance(Duration)}.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class ShadowWorkQueue extends ShadowJobScheduler.ShadowJobSchedulerImpl {

    private static final List<Intent> WORK = new ArrayList<>();

    @Override
    @Implementation
    public int enqueue(JobInfo job, JobWorkItem work) {
        synchronized (WORK) {
            WORK.add(new Intent(work.getIntent()).setComponent(job.getService()));
        }
        return super.enqueue(job, work);
    }

    public static void clear() {
        synchronized (WORK) {
            WORK.clear();
        }
    }

    /** The work enqueued for the given service and not yet run, oldest first. */
    public static List<Intent> pending(Class<? extends Service> service) {
        List<Intent> pending = new ArrayList<>();
        synchronized (WORK) {
            for (Intent work : WORK) {
                if (work.getComponent().getClassName().equals(service.getName())) {
                    pending.add(work);
                }
            }
        }
        return pending;
    }

    /** Takes the oldest work enqueued for the given service out of the queue, or null. */
    public static Intent take(Class<? extends Service> service) {
        List<Intent> pending = pending(service);
        if (pending.isEmpty()) {
            return null;
        }
        synchronized (WORK) {
            WORK.remove(pending.get(0));
        }
        return pending.get(0);
    }

    /** Lets the given time pass, then runs what became due. */
    public static void advance(Duration time) throws Exception {
        ShadowSystemClock.advanceBy(time);
        run();
    }

    /** Runs the loopers' due messages and the enqueued work, until none is left. */
    @SuppressWarnings("unchecked")
    public static void run() throws Exception {
        Method onHandleWork = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        while (true) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                    try {
                        shadowOf(looper).idle();
                    } catch (IllegalStateException quit) {
                        // The looper quit after the check: nothing is left for it to run.
                    }
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Intent work;
            synchronized (WORK) {
                if (WORK.isEmpty()) {
                    return;
                }
                work = WORK.remove(0);
            }
            Class<? extends Service> service = (Class<? extends Service>) Class.forName(work.getComponent().getClassName());
            ServiceController<? extends Service> controller = Robolectric.buildService(service).create();
            onHandleWork.invoke(controller.get(), work);
            controller.destroy();
        }
    }
}

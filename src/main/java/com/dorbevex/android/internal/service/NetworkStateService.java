/*
 * When started, this job service registers the hub-supplied receiver for connectivity-change
 * broadcasts on itself and records that in a static flag, which other code reads and writes
 * through the static getter and setter. The job reports itself finished at once; the receiver
 * stays registered until onDestroy unregisters it and clears the flag.
 */
package com.dorbevex.android.internal.service;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.norlenor.internal.FaInternalComponent;
import com.norlenor.internal.NorleNorInternal;
import com.dorbevex.android.internal.Hub;
import com.dorbevex.android.internal.utils.Ln;

import java.util.concurrent.atomic.AtomicBoolean;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class NetworkStateService extends JobService implements FaInternalComponent {

    private BroadcastReceiver broadcastReceiver;
    private static AtomicBoolean registeredReceiver = new AtomicBoolean(false);
    private static Ln logger = new Ln(NetworkStateJob.class);

    @Override
    public void init(Hub hub) {
        broadcastReceiver = hub.getBroadcastReceiver();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        if (!NorleNorInternal.componentInit(this)) {
            getClass().getName();
            return false;
        }
        logger.d("Job : " + params.getJobId() + " has started.");
        try {
            registerReceiver(broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            setStateRegisterReceiver(true);
        } catch (Exception exception) {
            logger.d("BroadcastReceiver already registered.");
            setStateRegisterReceiver(true);
            sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        // false tells the scheduler that no work is still running, so jobFinished never needs to
        // be called.
        return false;
    }

    public static boolean getStateRegisterReceiver() {
        return registeredReceiver.get();
    }

    public static void setStateRegisterReceiver(boolean state) {
        registeredReceiver.set(state);
    }

    /**
     * The receiver registered on this service goes with it, so the flag is cleared as well.
     */
    @Override
    public void onDestroy() {
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception exception) {
            logger.d("BroadcastReceiver not registered.");
        }
        setStateRegisterReceiver(false);
        super.onDestroy();
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        logger.d("Job : " + params.getJobId() + " has stopped.");
        // true asks the scheduler to reschedule the job if it is stopped early.
        return true;
    }

}

/*
 * Builds, once at construction, the JobInfo that schedules NetworkStateService under job id 2222,
 * to run between 1000 ms and 3000 ms after scheduling with no network requirement. Callers get it
 * from getJobInfo to hand to the job scheduler.
 */
package com.dorbevex.android.internal.service;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

@TargetApi(Build.VERSION_CODES.N)
public class NetworkStateJob {

    private static final int id = 2222;
    private JobInfo jobInfo;

    public NetworkStateJob(@NonNull Context context) {
        ComponentName serviceName = new ComponentName(context, NetworkStateService.class);
        jobInfo = new JobInfo.Builder(id, serviceName)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE)
                .setMinimumLatency(1000)
                .setOverrideDeadline(3000).build();
    }

    public JobInfo getJobInfo() {
        return jobInfo;
    }

}

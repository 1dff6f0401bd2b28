/*
 * Serial job-based entry point for campaign work: callers enqueue intents under one fixed job id,
 * and each intent is handed to the CampaignServiceHelper that init takes from the hub. The helper
 * both issues these intents and handles them, so the display requests it enqueues come back
 * through this service's worker thread. Work that arrives before component initialisation succeeds
 * is dropped.
 */
package com.dorbevex.android.internal.service;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FixJobIntentService;

import com.norlenor.internal.FaInternalComponent;
import com.norlenor.internal.NorleNorInternal;
import com.dorbevex.android.internal.Hub;

/**
 * IntentService that runs on its own thread.
 * All Campaign display requests are treated here, one at a time
 * This approach aims at enqueuing the display requests and avoiding the problem of several popups
 * trying to be displayed at once.
 */

public class CampaignService extends FixJobIntentService implements FaInternalComponent {

    public static final String EXTRA_CAMPAIGN_ID = "com.dorbevex.internal.CAMPAIGN_ID";
    public static final String EXTRA_CAMPAIGN_OBJECT = "com.dorbevex.internal.CAMPAIGN_OBJECT";
    public static final String EXTRA_IS_LOCAL_NOTIFICATION = "com.dorbevex.internal.IS_LOCAL_NOTIFICATION";
    static final String ACTION_DISPLAY_CAMPAIGN = "com.dorbevex.internal.campaigns.DISPLAY";
    static final String ACTION_CAMPAIGNS_STOPPED = "com.dorbevex.internal.campaigns.STOPPED";
    static final String ACTION_CAMPAIGNS_UPDATED = "com.dorbevex.internal.campaigns.UPDATED";
    static final String ACTION_CAMPAIGNS_RESUME = "com.dorbevex.internal.campaigns.RESUME";

    static final int RETRY_COUNT = 1;
    static final int RETRY_DELAY = 3000;
    static final int DELAY_IN_MILLIS = 1000;

    protected static final int JOB_ID = 3333;

    private CampaignServiceHelper campaignServiceHelper;

    /**
     * Every caller shares JOB_ID, so all campaign work lands in the same serial work queue.
     */
    public static void enqueueWork(@NonNull Context context, @NonNull Intent work) {
        enqueueWork(context, CampaignService.class, JOB_ID, work);
    }

    @Override
    public void init(Hub hub) {
        this.campaignServiceHelper = hub.getCampaignServiceHelper();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // init must have run before the helper is used; if component initialisation fails, the
        // intent is discarded and never retried.
        if (!NorleNorInternal.componentInit(this)) {
            getClass().getName();
            return;
        }

        campaignServiceHelper.onHandleIntent(intent);
    }
}

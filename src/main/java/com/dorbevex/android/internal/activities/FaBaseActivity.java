/*
 * Base activity for campaign screens. It initializes itself through
 * NorleNorInternal.componentInit, receives its database, log manager and campaign helper via
 * init(Hub), and records success in hubInitialized. While such an activity lives it holds the
 * helper's isDisplayCampaign flag at true. On destroy it clears the flag and calls
 * shouldDisplayCampaign on the helper. Subclasses must check hubInitialized before using the
 * protected fields.
 */
package com.dorbevex.android.internal.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.norlenor.internal.FaInternalComponent;
import com.norlenor.internal.NorleNorInternal;
import com.dorbevex.android.internal.Hub;
import com.dorbevex.android.internal.logger.LogManager;
import com.dorbevex.android.internal.service.CampaignServiceHelper;
import com.dorbevex.android.internal.storage.Database;

class FaBaseActivity extends Activity implements FaInternalComponent {

    /**
     * Set in onCreate before super.onCreate, so subclasses can read it right after calling super.
     */
    protected boolean hubInitialized;
    protected Database database;
    protected LogManager logManager;

    private CampaignServiceHelper campaignServiceHelper;

    /**
     * Set by subclasses; no code in this class reads it.
     */
    protected boolean mIsCreatedFromDatabase;

    @Override
    public void init(Hub hub) {
        this.campaignServiceHelper = hub.getCampaignServiceHelper();
        this.database = hub.getDatabase();
        this.logManager = hub.getLogManager();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        hubInitialized = NorleNorInternal.componentInit(this);

        if (!hubInitialized) {
            this.getClass().getName();
        } else {
            // Raised before any subclass code in onCreate runs; onDestroy lowers it again only on
            // this initialized path.
            this.campaignServiceHelper.isDisplayCampaign.set(true);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (!hubInitialized) {
            return;
        }

        // The flag is cleared before shouldDisplayCampaign is called, so that check no longer sees
        // this activity as displaying.
        this.campaignServiceHelper.isDisplayCampaign.set(false);
        this.campaignServiceHelper.shouldDisplayCampaign();
    }
}

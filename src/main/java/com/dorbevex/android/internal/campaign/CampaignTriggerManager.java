/*
 * Holds an in-memory list of campaigns and decides when their triggers and cancel conditions are
 * met. loadCampaigns fills that list from the database, and the other methods read it and write
 * each flag or counter change back to the database. Log events come in through
 * incrementEventCountForLog and trigUnlessEventForLog, which update per-event counters and unless
 * flags. processTriggeredCampaigns and processCanceledCampaigns then return the campaigns whose
 * state changed on that call. The app launch count is read once, when the object is built.
 */
package com.dorbevex.android.internal.campaign;

import android.location.Location;
import android.support.annotation.NonNull;

import com.dorbevex.android.internal.Configuration;
import com.dorbevex.android.internal.logger.LogManager;
import com.dorbevex.android.internal.object.Log;
import com.dorbevex.android.internal.object.Log$Type;
import com.dorbevex.android.internal.object.campaigns.Campaign;
import com.dorbevex.android.internal.object.campaigns.trigger.CampaignGeofencingArea;
import com.dorbevex.android.internal.object.campaigns.trigger.CampaignTriggerEvent;
import com.dorbevex.android.internal.object.campaigns.trigger.CampaignTriggerEventConf;
import com.dorbevex.android.internal.storage.Database;

import java.util.ArrayList;
import java.util.List;

public class CampaignTriggerManager {

    /**
     * Read once in the constructor, so launches counted after this object is built are not passed
     * to shouldTrigger.
     */
    private final int appLaunchCount;

    /**
     * Shared state guarded by this object's lock; the unsynchronized public log methods take a
     * copied list through synchronized helpers and work on that copy outside the lock.
     */
    private final List<Campaign> campaigns = new ArrayList<>();

    private final Database database;

    private final LogManager logManager;

    public CampaignTriggerManager(@NonNull Database database, @NonNull LogManager logManager) {
        this.appLaunchCount = Configuration.getAppLaunchCount();
        this.database = database;
        this.logManager = logManager;
    }

    public synchronized void loadCampaigns() {
        // Fetching before clearing means the old cache is left unchanged if the database call
        // throws.
        List<Campaign> currentCampaigns = this.database.getCurrentCampaigns(true);
        if (!this.campaigns.isEmpty()) {
            this.campaigns.clear();
        }
        this.campaigns.addAll(currentCampaigns);
    }

    public synchronized List<CampaignGeofencingArea> getAllGeofencingAreas() {
        List<CampaignGeofencingArea> result = new ArrayList<>();

        for (Campaign campaign : this.campaigns) {
            result.addAll(campaign.getAllGeofences());
        }
        return result;
    }

    public synchronized List<Campaign> processTriggeredCampaigns(Location location, String log) {
        List<Campaign> triggeredCampaigns = new ArrayList<>();
        for (Campaign campaign : this.campaigns) {
            boolean triggered = campaign.isTriggered();
            // A campaign is checked if it has not fired yet, or if it is every-time and may fire
            // again; an every-time campaign that already triggered is re-checked on each call and
            // returned again whenever shouldTrigger holds.
            if ((!triggered || campaign.isEveryTime()) && campaign.shouldTrigger(location, log, this.appLaunchCount)) {
                // The reached log is written for a first trigger and for a re-trigger of a
                // canceled campaign, but not for repeat firings of an every-time campaign that was
                // not canceled.
                if (!triggered || campaign.isCanceled()) {
                    this.logManager.log(Log$Type.AUTOMATIC, "FALogNameTriggersReached", campaign.getIdentifier());
                }
                campaign.setTriggered(true);
                this.database.updateCampaign(campaign);
                triggeredCampaigns.add(campaign);
            }
        }
        return triggeredCampaigns;
    }

    public synchronized List<Campaign> processCanceledCampaigns() {
        List<Campaign> canceledCampaigns = new ArrayList<>();
        for (Campaign campaign : this.campaigns) {
            // Only triggered campaigns not yet canceled are checked, so a cancellation is saved
            // and logged once while the canceled flag stays set.
            if (campaign.isTriggered() && !campaign.isCanceled() && campaign.shouldCancel()) {
                campaign.setCanceled(true);
                this.database.updateCampaign(campaign);
                canceledCampaigns.add(campaign);
                this.logManager.log(Log$Type.AUTOMATIC, "FALogNameUnlessConditionsReached", campaign.getIdentifier());
            }
        }
        return canceledCampaigns;
    }

    public void incrementEventCountForLog(Log log, Location location) {
        // A null log does nothing; the same guard appears in trigUnlessEventForLog.
        if (log == null) {
            return;
        }

        for (CampaignTriggerEventConf conf : getCampaignTriggerEventConfList()) {
            incrementEventCountForLogIfNecessary(log, conf, location);
        }
    }

    public void trigUnlessEventForLog(Log log, Location location) {
        if (log == null) {
            return;
        }

        for (CampaignTriggerEvent event : getCampaignTriggerUnlessEventList()) {
            trigUnlessEventForLogIfNecessary(log, event, location);
        }
    }

    private synchronized List<CampaignTriggerEventConf> getCampaignTriggerEventConfList() {
        List<CampaignTriggerEventConf> result = new ArrayList<>();

        for (Campaign campaign : this.campaigns) {
            List<CampaignTriggerEventConf> confs = campaign.getAllTriggerEventConfs();
            if (confs != null) {
                result.addAll(confs);
            }
        }
        return result;
    }

    private synchronized List<CampaignTriggerEvent> getCampaignTriggerUnlessEventList() {
        List<CampaignTriggerEvent> result = new ArrayList<>();

        for (Campaign campaign : this.campaigns) {
            // Unless events of campaigns that have not triggered are skipped, matching
            // processCanceledCampaigns, which only looks at triggered campaigns.
            if (!campaign.isTriggered()) {
                continue;
            }

            List<CampaignTriggerEvent> events = campaign.getAllUnlessEvents();
            if (events != null) {
                result.addAll(events);
            }
        }
        return result;
    }

    private void incrementEventCountForLogIfNecessary(Log log, CampaignTriggerEventConf triggerEventConf, Location location) {
        CampaignTriggerEvent event = triggerEventConf.getEvent();
        if (event == null) {
            return;
        }

        if (event.isTriggeredByLog(log, location)) {
            // Each matching log adds one and saves it at once; for example, a count of 2 becomes
            // 3.
            triggerEventConf.setCount(triggerEventConf.getCount() + 1);
            this.database.updateCampaignEventConf(triggerEventConf);
        }
    }

    private void trigUnlessEventForLogIfNecessary(Log log, CampaignTriggerEvent event, Location location) {
        if (event == null) {
            return;
        }

        if (event.isTriggeredByLog(log, location)) {
            // The flag is only ever set to true here; nothing in this class resets it.
            event.setUnlessEventTriggered(true);
            this.database.updateCampaignEvent(event);
        }
    }
}

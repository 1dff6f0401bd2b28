/*
 * Picks in-app template campaigns from the database for display and records when one has been
 * shown. Both getters reload the full campaign list on each call and return the first campaign of
 * the wanted kind that InAppTemplateManager reports as ready. They return null when the list is
 * null or nothing matches. updateCampaign marks a shown campaign as viewed, except for embedded
 * and every-time campaigns.
 */
package com.dorbevex.android.internal.campaign;

import android.support.annotation.NonNull;

import com.dorbevex.android.internal.Hub;
import com.dorbevex.android.internal.network.InAppTemplateManager;
import com.dorbevex.android.internal.object.campaigns.InAppTemplateCampaign;
import com.dorbevex.android.internal.storage.Database;

import java.util.List;

public class CampaignManager {

    private final Database database;

    public CampaignManager(@NonNull Hub hub) {
        database = hub.getDatabase();
    }

    public InAppTemplateCampaign getEmbeddedCampaign() {
        List<InAppTemplateCampaign> campaigns = database.loadInAppTemplateCampaigns();
        if (campaigns == null) return null;

        // List order decides which ready embedded campaign is returned when several qualify.
        for (InAppTemplateCampaign campaign : campaigns) {
            if (campaign.isEmbedded() && InAppTemplateManager.isReadyForDisplay(campaign)) {
                return campaign;
            }
        }
        return null;
    }

    public InAppTemplateCampaign getBannerCampaign() {
        List<InAppTemplateCampaign> campaigns = database.loadInAppTemplateCampaigns();
        if (campaigns == null) return null;

        for (InAppTemplateCampaign campaign : campaigns) {
            if (campaign.isBanner() && InAppTemplateManager.isReadyForDisplay(campaign)) {
                return campaign;
            }
        }
        return null;
    }

    public void updateCampaign(InAppTemplateCampaign campaign) {
        // Embedded and every-time campaigns are never marked as viewed here; only other campaigns
        // reach markCampaignAsViewed.
        if (campaign.isEmbedded() || campaign.isEveryTime()) {
            return;
        }
        database.markCampaignAsViewed(campaign);
    }
}

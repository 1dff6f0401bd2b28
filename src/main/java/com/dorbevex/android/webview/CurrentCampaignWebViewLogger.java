/*
 * A JavaScript bridge tied to the campaign currently shown: it logs named actions for that
 * campaign and lets the page close it. Each constructor registers the object through
 * NorleNorInternal.componentInit and stores the returned flag. Separately, init(Hub) supplies the
 * LogManager used for logging. The adapter can be given in the constructor or later through the
 * setter; while it is null, both bridge calls do nothing beyond a debug log.
 */
package com.dorbevex.android.webview;

import android.webkit.JavascriptInterface;

import com.norlenor.internal.FaInternalComponent;
import com.norlenor.internal.NorleNorInternal;
import com.dorbevex.android.internal.Hub;
import com.dorbevex.android.internal.logger.LogManager;
import com.dorbevex.android.internal.object.Log;
import com.dorbevex.android.internal.object.Log$Type;
import com.dorbevex.android.internal.utils.Ln;

import java.util.HashMap;
import java.util.Map;

public class CurrentCampaignWebViewLogger implements FaInternalComponent {

    private static final Ln logger = new Ln(CurrentCampaignWebViewLogger.class);

    private CurrentCampaignAdapter currentCampaignAdapter;
    /**
     * Holds the result of componentInit; logAction touches logManager only when this is true.
     */
    private boolean hubInitialized;
    private LogManager logManager;

    public CurrentCampaignWebViewLogger(CurrentCampaignAdapter currentCampaignAdapter) {
        this.currentCampaignAdapter = currentCampaignAdapter;
        this.hubInitialized = NorleNorInternal.componentInit(this);
    }

    public CurrentCampaignWebViewLogger() {
        this.hubInitialized = NorleNorInternal.componentInit(this);
    }

    public void setCurrentCampaignAdapter(CurrentCampaignAdapter currentCampaignAdapter) {
        this.currentCampaignAdapter = currentCampaignAdapter;
    }

    /**
     * The call is dropped when there is no adapter, when the campaign id is null, or when the
     * action is null or empty. Otherwise it logs an AUTOMATIC event with extras, for example
     * campaign "c1" and action "tap" give {campaign_id=c1, action=tap}.
     */
    @JavascriptInterface
    public void logAction(String action) {
        if (currentCampaignAdapter!=null) {
            String campaignIdentifier = currentCampaignAdapter.getCampaignIdentifier();
            if (campaignIdentifier == null) {
                logger.d("Found campaign identifier null");
                return;
            }
            if (action==null || action.isEmpty()) {
                logger.d("Found empty value for action name variable.");
                return;
            }
            if (hubInitialized) {
                Map<String, String> extra = new HashMap<>();
                extra.put("campaign_id", campaignIdentifier);
                extra.put("action", action);

                logManager.log(Log$Type.AUTOMATIC, "FALogNameCampaignAction", extra);
            }
        }
    }

    @JavascriptInterface
    public void close() {
        logger.d(" CurrentCampaign  close");
        if (currentCampaignAdapter!=null) {
            currentCampaignAdapter.onClose();
        }
    }

    @Override
    public void init(Hub hub) {
        this.logManager = hub.getLogManager();
    }
}

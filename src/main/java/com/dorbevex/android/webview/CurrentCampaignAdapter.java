package com.dorbevex.android.webview;

import com.dorbevex.android.internal.object.campaigns.Campaign;

/**
 * The campaign a web view shows, for the page's scripts.
 */
public interface CurrentCampaignAdapter {
    Campaign.CampaignType getCampaignInAppType();

    String getCampaignIdentifier();

    void onClose();
}

/*
 * Shows a banner campaign as a web view card layered over an activity's content, sized, positioned
 * and animated from the campaign's DisplayOption. Closing, either by a call to onClose or after
 * the option's timeout, plays the exit animation. When that animation ends, the card is hidden,
 * and if the activity is still running, the next banner campaign is fetched and shown in a freshly
 * built BannerView that shares this CampaignManager.
 */
package com.dorbevex.android.view;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.norlenor.internal.FaInternalComponent;
import com.dorbevex.android.FAWebView;
import com.dorbevex.android.internal.Hub;
import com.dorbevex.android.internal.campaign.CampaignManager;
import com.dorbevex.android.internal.network.InAppTemplateManager;
import com.dorbevex.android.internal.object.campaigns.Campaign;
import com.dorbevex.android.internal.object.campaigns.InAppTemplateCampaign;
import com.dorbevex.android.internal.object.campaigns.option.DisplayOption;
import com.dorbevex.android.webview.CurrentCampaignAdapter;

/**
 * Banner view to display the banner campaign
 */

public class BannerView extends CardView implements Animation.AnimationListener, FaInternalComponent, CurrentCampaignAdapter {

    private final Activity activity;

    private final DisplayOption option;

    private CampaignManager campaignManager;

    /**
     * Private, so instances come from showBanner, which builds each banner with its own activity
     * and option.
     */
    private BannerView(Activity activity, DisplayOption option) {
        super(activity);
        this.activity = activity;
        this.option = option;
    }

    @Override
    public void init(Hub hub) {
        // The CampaignManager is the only source of banner campaigns; getCampaignIdentifier and
        // showBanner need this to have run first.
        campaignManager = new CampaignManager(hub);
    }

    @Override
    public Campaign.CampaignType getCampaignInAppType() {
        return Campaign.CampaignType.BANNER_VIEW;
    }

    @Override
    public String getCampaignIdentifier() {
        InAppTemplateCampaign campaign = campaignManager.getBannerCampaign();

        // Null when the manager has no banner campaign.
        return campaign == null ? null : campaign.getIdentifier();
    }

    private void setup(String url, DisplayOption option) {
        FAWebView webView = new FAWebView(getContext(), this);
        webView.setBackgroundColor(option.getColor());
        webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        webView.loadUrl(url);
        addView(webView);
    }

    private void showBanner(Activity activity) {
        InAppTemplateCampaign campaign = campaignManager.getBannerCampaign();
        if (campaign != null) {
            // The web view loads the template's index page, located from the campaign identifier.
            String indexUrl = InAppTemplateManager.getIndexUrl(campaign.getIdentifier());
            showBanner(activity, campaign, indexUrl);
        }
    }

    private void showBanner(Activity activity, InAppTemplateCampaign campaign, String indexUrl) {
        if (activity == null || campaign == null) {
            return;
        }
        DisplayOption option = campaign.getOption();

        // The manager is given the campaign before any view is built for it.
        campaignManager.updateCampaign(campaign);

        final BannerView bannerView = new BannerView(activity, option);
        // The new view is never passed to init(Hub), so it reuses this manager to find the next
        // banner after it closes.
        bannerView.campaignManager = campaignManager;
        bannerView.setup(indexUrl, option);

        // A width or height below 1 means unset: a width of 0 gives MATCH_PARENT and a height of 0
        // gives WRAP_CONTENT, while 320 gives 320 pixels.
        int width = option.getWidthInPx() < 1 ? ViewGroup.LayoutParams.MATCH_PARENT : option.getWidthInPx();
        int height = option.getHeightInPx() < 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : option.getHeightInPx();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = option.getPosition();

        // Corner type 0 is the only case that rounds the card; other types keep the CardView
        // default radius.
        if (option.getCornerType() == 0) {
            bannerView.setRadius(option.getCornerRadius());
        }

        // The option's padding values become outer margins of the card, offsetting it from the
        // window edges.
        layoutParams.setMargins(option.getPaddingLeftInPx(), option.getPaddingTopInPx(), option.getPaddingRightInPx(), option.getPaddingBottomInPx());

        activity.getWindow().addContentView(bannerView, layoutParams);

        Animation entryAnimation = option.getEntryEffect(activity);
        bannerView.startAnimation(entryAnimation);

        // A timeout of 0 or less keeps the banner until onClose is called elsewhere; otherwise the
        // value is the delay in milliseconds.
        if (option.getTimeout() > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bannerView.onClose();
                }
            }, option.getTimeout());
        }
    }

    @Override
    public void onClose() {
        Animation animation = option.getExitEffect(activity);
        startAnimation(animation);
        // The listener routes the end of this exit animation to onAnimationEnd, which hides the
        // card and chains the next banner.
        animation.setAnimationListener(this);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The hidden card stays attached to the window; only its visibility changes.
        setVisibility(View.GONE);

        // Skipping a finishing activity avoids adding a new banner view to a window that is going
        // away.
        if (activity != null && !activity.isFinishing()) {
            showBanner(activity);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}

/*
 * Displays an embedded-view campaign inside a card placed in a layout, loading the campaign's
 * template page into a web view. The view starts hidden. refresh shows the current embedded
 * campaign only while the view is hidden, so a displayed campaign stays until onClose plays the
 * exit animation; onAnimationEnd then hides the view and refreshes again. While the view is
 * attached to a window, a broadcast receiver listens for the campaign-loading-finished action and
 * triggers refresh, so a campaign that arrives after inflation still appears.
 */
package com.dorbevex.android.view;

import android.content.Context;
import android.content.IntentFilter;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.norlenor.internal.FaInternalComponent;
import com.norlenor.internal.NorleNorInternal;
import com.dorbevex.android.FAWebView;
import com.dorbevex.android.internal.Hub;
import com.dorbevex.android.internal.campaign.CampaignManager;
import com.dorbevex.android.internal.network.InAppTemplateManager;
import com.dorbevex.android.internal.object.campaigns.Campaign;
import com.dorbevex.android.internal.object.campaigns.InAppTemplateCampaign;
import com.dorbevex.android.internal.object.campaigns.option.DisplayOption;
import com.dorbevex.android.internal.utils.Ln;
import com.dorbevex.android.webview.CurrentCampaignAdapter;

/**
 * Embedded View to display the embedded view campaign
 */

@SuppressWarnings({"unused", "WeakerAccess"})
public class EmbeddedView extends CardView implements Animation.AnimationListener, FaInternalComponent, CurrentCampaignAdapter {
    // Static so that DownLoadFinishListener can log through it.
    static final Ln logger = new Ln(EmbeddedView.class);
    private DisplayOption option;

    private FAWebView webView;

    private CampaignManager campaignManager;

    private DownLoadFinishListener finishListener;

    // The layout-inflation constructor; all setup runs in init(Context).
    public EmbeddedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        logger.d("EmbeddedView init");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to window attachment and is undone in onDetachedFromWindow.
        registerToDownloadFinishedListener(getContext());
    }

    private void init(Context context) {
        webView = new FAWebView(context, this);
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(webView);
        // NorleNorInternal.componentInit calls init(Hub), which sets the campaignManager that
        // refresh reads.
        NorleNorInternal.componentInit(this);
        // A CardView starts VISIBLE, and refresh returns early when visible, so hiding first lets
        // the initial refresh look up a campaign.
        setVisibility(GONE);
        refresh();
        // Created after the first refresh; registration happens only once the view is attached,
        // which comes after construction.
        finishListener = new DownLoadFinishListener(this);
    }

    @Override
    public void init(Hub hub) {
        campaignManager = new CampaignManager(hub);
    }

    @Override
    public Campaign.CampaignType getCampaignInAppType() {
        return Campaign.CampaignType.EMBEDDED_VIEW;
    }

    @Override
    public String getCampaignIdentifier() {
        InAppTemplateCampaign campaign = campaignManager.getEmbeddedCampaign();

        return campaign == null ? null : campaign.getIdentifier();
    }

    // Acts as a guard: while a campaign is visible, broadcasts and animation ends do not replace
    // it.
    final void refresh() {
        if (getVisibility() == VISIBLE) {
            return;
        }
        InAppTemplateCampaign campaign = campaignManager.getEmbeddedCampaign();
        if (campaign != null) {
            logger.d("EmbeddedView Campaign found");
            // The index URL of the campaign's template is located from its identifier.
            setCampaign(campaign, InAppTemplateManager.getIndexUrl(campaign.getIdentifier()));
        } else {
            setVisibility(GONE);
            logger.d("EmbeddedView No campaign");
        }
    }

    private void setCampaign(InAppTemplateCampaign campaign, String indexUrl) {
        DisplayOption option = campaign.getOption();
        // Stored so onClose can pick the matching exit animation; onClose relies on setCampaign
        // having run.
        this.option = option;

        webView.loadUrl(indexUrl);
        if (option.getCornerType() == 0) {
            setRadius(option.getCornerRadius());
        }
        // The width fills the parent, the height follows the web view content, and the option's
        // padding values become outer margins.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(option.getPaddingLeftInPx(), option.getPaddingTopInPx(), option.getPaddingRightInPx(),
                option.getPaddingBottomInPx());
        setLayoutParams(layoutParams);
        // Once the view is visible, later refresh calls return early until the campaign is closed.
        setVisibility(VISIBLE);

        Animation entryAnimation = option.getEntryEffect(getContext());
        startAnimation(entryAnimation);
    }

    @Override
    public void onClose() {
        Animation animation = option.getExitEffect(getContext());
        startAnimation(animation);
        animation.setAnimationListener(this);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        setVisibility(GONE);
        // The view is set to GONE first, so this refresh is not skipped. It shows the next
        // campaign, or leaves the view hidden if there is none.
        refresh();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    private void registerToDownloadFinishedListener(Context context) {
        try {
            // A broadcast with this action reaches DownLoadFinishListener, which calls refresh.
            context.registerReceiver(finishListener, new IntentFilter("com.dorbevex.prefs.LOAD_CAMPAIGNS_REQUEST_FINISHED"));
            logger.d("EmbeddedView register");
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering a receiver that was never registered throws IllegalArgumentException. That
        // exception, like any other here, is swallowed, so detaching continues regardless.
        try {
            getContext().unregisterReceiver(finishListener);
            logger.d("EmbeddedView Unregister");
        } catch (Exception ignored) {
        }
    }
}

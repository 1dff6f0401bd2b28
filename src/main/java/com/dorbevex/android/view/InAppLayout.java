/*
 * Builds the on-screen view for an in-app campaign: a LinearLayout holding a CardView, which in
 * turn holds an FAWebView sized and styled from a DisplayOption. The constructor creates the web
 * view and then either loads the given URL or restores saved history from a Bundle. It then
 * applies the card's size, radius and elevation and, if enabled, posts a delayed task that adds a
 * close button. Finally it starts the entry animation and sets the padding. A host saves web-view
 * history with saveStateWebView and, on recreation, passes the result of restoreStateWebView back
 * in as the extra argument, so the page resumes instead of reloading.
 */
package com.dorbevex.android.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorbevex.android.FAWebView;
import com.dorbevex.android.R;
import com.dorbevex.android.internal.object.campaigns.Campaign;
import com.dorbevex.android.internal.object.campaigns.option.DisplayOption;
import com.dorbevex.android.webview.CurrentCampaignAdapter;

public class InAppLayout extends LinearLayout {
    /**
     * Key under which the web view's own state bundle is nested inside the host's saved-instance
     * bundle; saveStateWebView and restoreStateWebView must agree on it.
     */
    private static final String EXTRA_WEBVIEW_HISTORY = "EXTRA_WEB_VIEW_HISTORY";

    /**
     * Becomes true only inside the delayed runnable, after the button has been added, so it stays
     * false until the appear time elapses and forever when the display option has no close button.
     */
    boolean closeButtonVisible = false;
    /**
     * Serves three roles: it is handed to the FAWebView, it supplies the campaign type that picks
     * the background colours, and it receives onClose when the close button is tapped.
     */
    final CurrentCampaignAdapter eventListener;
    private final FAWebView webView;

    public InAppLayout(Context context, boolean isAppCompatActivity, final DisplayOption displayOption, String htmlURL, final CurrentCampaignAdapter eventListener) {
        // Passes a null extra, so the content view always loads htmlURL fresh rather than
        // restoring history.
        this(context, isAppCompatActivity,displayOption, htmlURL, eventListener, null);
    }

    public InAppLayout(Context context, boolean isAppCompatActivity, final DisplayOption displayOption, String htmlURL, final CurrentCampaignAdapter eventListener, Bundle extra) {
        super(context);
        setGravity(displayOption.getPosition());

        this.eventListener = eventListener;
        // The web view must exist before createContentView, which configures it, loads it and
        // wraps it in the card.
        webView = new FAWebView(getContext(), this.eventListener);

        final CardView view = createContentView(eventListener.getCampaignInAppType(), htmlURL, extra);

        view.setCardElevation(displayOption.getCardElevation());

        setupCardView(view, isAppCompatActivity, displayOption);

        addView(view);

        if (displayOption.hasCloseButton()) {
            // A Handler built without a Looper binds to the calling thread's looper, so this
            // constructor has to run on a thread that has one. The delay passed to postDelayed is
            // in milliseconds.
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    showCloseButton(view);
                    closeButtonVisible = true;
                }
            }, displayOption.getCloseButtonAppearTime());
        }

        // The animation is started only after the card is attached and the close-button task is
        // posted.
        startAnimation(displayOption.getEntryEffect(context));

        setPadding(displayOption.getPaddingLeftInPx(), displayOption.getPaddingTopInPx(), displayOption.getPaddingRightInPx(), displayOption.getPaddingBottomInPx());
    }

    /**
     * Builds the close button and stacks it above the web view inside the card; it is called only
     * from the delayed runnable.
     */
    final void showCloseButton(CardView view) {
        final ImageView closeButton = createCloseButton();
        addCloseButton(closeButton, view);
    }

    /**
     * Under an AppCompat activity the card fills its parent and keeps CardView's default radius.
     * Otherwise it takes the display option's pixel width and height, and the corner radius is
     * applied only in this branch.
     */
    private void setupCardView(CardView view, boolean isAppCompatActivity, DisplayOption displayOption) {
        LinearLayout.LayoutParams layoutParams;

        if (isAppCompatActivity) {
            layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        } else {
            layoutParams = new LinearLayout.LayoutParams(displayOption.getWidthInPx(), displayOption.getHeightInPx());

            // corner type 0: rounded corners
            if (displayOption.getCornerType() == 0) {
                view.setRadius(displayOption.getCornerRadius());
            }
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * absoluteFilePath is used only when extra is null; a non-null extra restores the saved
     * web-view history instead. Campaign types other than the two checked here keep the default
     * backgrounds.
     */
    private CardView createContentView(Campaign.CampaignType campaignType, String absoluteFilePath, @Nullable Bundle extra) {
        CardView frameLayout = new CardView(getContext());
        webView.setWebChromeClient(new WebChromeClient());
        if (extra == null) {
            webView.loadUrl(absoluteFilePath);
        } else {
            webView.restoreState(extra);
        }
        webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // URL campaigns get opaque white on the web view, the card and this outer layout.
        // Templates make all three transparent, so whatever lies behind shows through wherever the
        // HTML itself is transparent.
        if (campaignType.equals(Campaign.CampaignType.IN_APP_URL)) {
            webView.setBackgroundColor(Color.WHITE);
            frameLayout.setCardBackgroundColor(Color.WHITE);
            frameLayout.setBackgroundColor(Color.WHITE);
            setBackgroundColor(Color.WHITE);
        } else if (campaignType.equals(Campaign.CampaignType.IN_APP_TEMPLATE)) {
            webView.setBackgroundColor(Color.TRANSPARENT);
            frameLayout.setCardBackgroundColor(Color.TRANSPARENT);
            frameLayout.setBackgroundColor(Color.TRANSPARENT);
            setBackgroundColor(Color.TRANSPARENT);
        }

        frameLayout.addView(webView);
        return frameLayout;
    }

    /**
     * The click handler calls onClose only when the view's context is an Activity; in any other
     * context a tap does nothing. The layout params set here are replaced later in addCloseButton.
     */
    private ImageView createCloseButton() {
        final ImageView closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.ic_menu_close_clear_cancel);

        final RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        buttonParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

        closeButton.setLayoutParams(buttonParam);
        closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (getContext() instanceof Activity) {
                    eventListener.onClose();
                }
            }
        });
        // A fixed resource id, so the button can be looked up with findViewById.
        closeButton.setId(R.id.button);

        return closeButton;
    }

    public boolean isCloseButtonVisible() {
        return closeButtonVisible;
    }

    /**
     * The full-width RelativeLayout is added after the web view, so it draws on top of it and pins
     * the button to the card's top-right corner. The size of 120 by 120 is in raw pixels, not dp.
     */
    private void addCloseButton(ImageView closeButton, CardView cardView) {
        final RelativeLayout closeButtonLayout = new RelativeLayout(getContext());
        final ViewGroup.LayoutParams closeButtonLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(120, 120);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        closeButton.setLayoutParams(params);

        closeButtonLayout.addView(closeButton);
        cardView.addView(closeButtonLayout, closeButtonLayoutParams);
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * savedInstanceState must be non-null; the web view's history is written into a fresh bundle
     * and nested under the key.
     */
    public void saveStateWebView(Bundle savedInstanceState) {
        Bundle webViewBundle = new Bundle();
        webView.saveState(webViewBundle);
        savedInstanceState.putBundle(EXTRA_WEBVIEW_HISTORY, webViewBundle);
    }

    @Nullable public static Bundle restoreStateWebView(Bundle savedInstanceState) {
        // Returns null when there is no saved bundle or nothing was stored under the key. Passing
        // that null to the constructor makes it load the URL again.
        return savedInstanceState != null ? savedInstanceState.getBundle(EXTRA_WEBVIEW_HISTORY) : null;
    }
}

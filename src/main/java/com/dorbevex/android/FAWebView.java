/*
 * Sets up the web view entirely in the constructor. The settings are switched on first, then four
 * logger objects are bound to fixed names that the page's scripts call.
 */
package com.dorbevex.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dorbevex.android.webview.AttributeWebViewLogger;
import com.dorbevex.android.webview.CurrentCampaignAdapter;
import com.dorbevex.android.webview.CurrentCampaignWebViewLogger;
import com.dorbevex.android.webview.InAppWebViewLogger;
import com.dorbevex.android.webview.PushWebViewLogger;

/**
 * Web view of the SDK's campaign pages: scripts and local files on, with the SDK's objects
 * exposed to the page's scripts.
 */
@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
public class FAWebView extends WebView {

    public FAWebView(Context context) {
        // Without an adapter, the campaign logger gets null.
        this(context, null);
    }

    public FAWebView(Context context, CurrentCampaignAdapter currentCampaignAdapter) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // Each object is reachable from page scripts under the name given here, so these names
        // must match what the pages call.
        addJavascriptInterface(new AttributeWebViewLogger(), "NorleNorAttributes");
        addJavascriptInterface(new PushWebViewLogger(), "NorleNorPush");
        addJavascriptInterface(new InAppWebViewLogger(), "NorleNorInApp");
        addJavascriptInterface(new CurrentCampaignWebViewLogger(currentCampaignAdapter), "NorleNorCampaign");
    }
}

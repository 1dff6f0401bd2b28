package de.talnolor.webview;

import android.content.Context;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.talnolor.android.sncbnmbs.R;

/**
 * Lets the web screen decide which links stay in it, and shows an error page in place of a page
 * that failed to load.
 */
class ScreenWebViewClient extends WebViewClient {
    final WebScreen webScreen;
    final Context context;

    ScreenWebViewClient(WebScreen webScreen, Context context) {
        this.webScreen = webScreen;
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return webScreen.shouldOverrideUrl(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return webScreen.shouldOverrideUrl(request.getUrl().toString());
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            webScreen.errorShown = true;
            view.loadData(context.getString(R.string.haf_webview_error), "text/html", "UTF-8");
        }
    }
}

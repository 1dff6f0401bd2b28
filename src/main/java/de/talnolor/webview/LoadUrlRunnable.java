package de.talnolor.webview;

import android.webkit.WebSettings;

/**
 * Loads a page into the web screen's view on the UI thread: the given URL, or the base URL if it
 * is null; a reload bypasses the cache.
 */
class LoadUrlRunnable implements Runnable {
    final WebScreen webScreen;
    final String url;
    final boolean reload;

    LoadUrlRunnable(WebScreen webScreen, String url, boolean reload) {
        this.webScreen = webScreen;
        this.url = url;
        this.reload = reload;
    }

    @Override
    public void run() {
        webScreen.webView.getSettings().setCacheMode(reload ? WebSettings.LOAD_NO_CACHE : WebSettings.LOAD_DEFAULT);
        webScreen.webView.loadUrl(url != null ? url : webScreen.baseUrl);
    }
}

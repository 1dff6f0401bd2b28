/*
 * Screen that shows a page in a WebView. The view is inflated and configured once, then reused on
 * later onCreateView calls. The first onScreenStart loads the pending URL, and loadUrl stores its
 * arguments so that reload can replay them after an error. Link navigation goes through
 * shouldOverrideUrl, which may run a registered script handler, open an external viewer or let the
 * WebView load the page. WebChromeBridge feeds progress and permission calls back here.
 */
package de.talnolor.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.app.ActivityListener;
import de.talnolor.app.AppConfig;
import de.talnolor.app.MainActivity;
import de.talnolor.framework.Screen;
import de.talnolor.push.PushManager;
import de.talnolor.push.listener.PushListener;
import de.talnolor.tracking.Tracking;
import de.talnolor.tracking.TrackingParam;
import de.talnolor.utils.AppUtils;

import java.util.Hashtable;

public class WebScreen extends Screen implements ActivityListener {

    WebView webView;
    /**
     * Package-visible so that WebChromeBridge can drive the progress bar.
     */
    ProgressBar progressBar;

    /**
     * When set, back leaves for the parent screen, and reload replays the last loadUrl call
     * instead of reloading the WebView.
     */
    boolean errorShown;

    protected Screen parentScreen;
    String baseUrl;

    /**
     * When false, shouldOverrideUrl lets the WebView load any link that no earlier rule handled.
     */
    private final boolean restrictToBaseUrl;
    /**
     * When non-empty, any link that starts with none of these prefixes opens externally. The
     * shorter constructors pass an empty array, which turns this check off.
     */
    private String[] externalUrlPrefixes;
    private WebScreenHelper webClient;
    private View rootView;
    /**
     * Holds the last arguments given to loadUrl, kept for the first onScreenStart and for reload
     * after an error.
     */
    private boolean pendingReload;
    private String pendingUrl;
    private PushListener pushListener;
    // Mark if loadUrl should be called in onScreenStart method.
    private boolean needsLoad = true;
    private Hashtable<String, Runnable> scriptHandlers;
    // Additional event that is tracked when the screen starts; null if none.
    private String trackingEvent = null;

    boolean pendingFlag = false;

    public WebScreen(MainActivity mainActivity, Screen parentScreen, String baseUrl, String url, boolean flag) {
        this(mainActivity, parentScreen, baseUrl, url, url != null, flag, true);
    }

    public WebScreen(MainActivity mainActivity, Screen parentScreen, String baseUrl, String url, boolean flag, boolean webClientFlag) {
        this(mainActivity, parentScreen, baseUrl, url, url != null, flag, webClientFlag);
    }

    public WebScreen(MainActivity mainActivity, Screen parentScreen, String baseUrl, String url, boolean loadDirect, boolean flag, boolean webClientFlag) {
        this(mainActivity, parentScreen, baseUrl, url, loadDirect, flag, webClientFlag, new String[0]);
    }

    public WebScreen(MainActivity mainActivity, Screen parentScreen, String baseUrl, String url, boolean loadDirect, boolean flag, boolean webClientFlag, String[] externalUrlPrefixes) {
        super(mainActivity);
        this.parentScreen = parentScreen;
        this.baseUrl = baseUrl;
        this.restrictToBaseUrl = webClientFlag;
        this.externalUrlPrefixes = externalUrlPrefixes;
        webClient = new WebScreenHelper(this, flag);
        addHelper(webClient);

        // Only a non-empty URL together with loadDirect sets that URL as the initial title.
        if (url != null && url.length() > 0 && loadDirect) {
            setTitle(url);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) { // will be null in first onCreateView call
            rootView = inflater.inflate(R.layout.haf_screen_webview, container, false);

            webView = (WebView) rootView.findViewById(R.id.webview);
            progressBar = (ProgressBar) rootView.findViewById(R.id.progress_webview);

            initWebView();
        } else if (rootView.getParent() != null) { // will be (!= null) on subsequent onCreateView case
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        // Returns the same view every time, so the loaded page and its back history survive the
        // screen's view being recreated.
        return rootView;
    }

    /**
     * Initialize the WebView that is used to display the external page.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Remote debugging is switched on only in debug builds, and only from KitKat, where the
        // WebView API offering it exists.
        if (AppUtils.isDebug() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        WebSettings webSettings = webView.getSettings();
        if (AppConfig.getInstance().getBoolean("WEBVIEW_SET_USER_AGENT", false)) {
            webSettings.setUserAgentString(AppUtils.getUserAgent(getContext()));
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Web databases are stored in the app's "databases" directory, opened with mode 0, which
        // is private.
        webSettings.setDatabasePath(getContext().getDir("databases", 0).getPath());

        if (AppConfig.getInstance().getBoolean("WEBVIEW_CLEAR_CACHE_NEW_SCREEN", false))
            webView.clearCache(true);

        webView.setWebChromeClient(new ScreenWebChromeClient(new WebChromeBridge(this)));
        webView.setWebViewClient(new ScreenWebViewClient(this, getContext()));
    }

    /**
     * Returns true when the URL is handled here, by a script handler or an external viewer, and
     * false to let the WebView load it. The rules apply in order: allowed prefixes, then script
     * handlers, then the base-URL comparison if restrictToBaseUrl is set.
     */
    protected boolean shouldOverrideUrl(String url) {
        if (isIntercepted(url)) {
            return true;
        }

        if (externalUrlPrefixes != null && externalUrlPrefixes.length > 0) {
            boolean external = true;
            for (String externalUrlPrefix : externalUrlPrefixes) {
                if (url.startsWith(externalUrlPrefix)) {
                    external = false;
                }
            }
            // A link starting with none of the prefixes is handed to the system's ACTION_VIEW
            // handler and is not loaded here.
            if (external) {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
        }


        // Call our JS Handlers if given
        if (scriptHandlers != null && scriptHandlers.containsKey(url)) {
            // Handlers are matched on the exact full URL.
            scriptHandlers.get(url).run();
            return true;
        }

        if (!restrictToBaseUrl) {
            return false;
        }

        // Check parameters
        int i1 = baseUrl.indexOf('?');
        int i2 = url.indexOf('?');

        // The same page with a different query string stays inside: everything before the '?' must
        // match, and both URLs need a '?' after their first character.
        if (i1 > 0 && i2 > 0) {
            if (baseUrl.substring(0, i1).equals(url.substring(0, i2))) {
                return false;
            }
        }


        // Strip url from last / and compare
        i1 = baseUrl.lastIndexOf('/');
        i2 = url.lastIndexOf('/');

        // Otherwise, pages in the same directory stay inside: base ".../help/a.html" and link
        // ".../help/b.html" share ".../help".
        if (i1 > 0 && i2 > 0) {
            if (baseUrl.substring(0, i1).equals(url.substring(0, i2))) {
                return false;
            }
        }


        // Else open default browser
        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

        return true;

    }

    private boolean isIntercepted(String url) {
        return false;
    }

    public void loadUrl(@Nullable String url, boolean flag) {
        // The arguments are stored before the view check, so a call made before onCreateView is
        // replayed by the first onScreenStart.
        pendingUrl = url;
        pendingReload = flag;

        if (rootView == null) // will be null if onCreateView wasn't called yet
            return;

        // The actual load runs on the UI thread through LoadUrlRunnable.
        runOnUiThread(new LoadUrlRunnable(this, url, flag));
    }

    /**
     * Set the external parameter to add the regarded tracking information.
     *
     * @param trackingEvent If not null, this event is tracked in addition when the screen starts.
     */
    public void setTrackingEvent(@Nullable String trackingEvent) {
        this.trackingEvent = trackingEvent;
    }

    @Override
    public void onScreenStart() {
        super.onScreenStart();

        // The page view is tracked on every start, while the page itself loads only on the first
        // start.
        trackPageView();

        if (!needsLoad) {
            return;
        }

        needsLoad = false;
        loadUrl(pendingUrl, pendingReload);
    }

    /**
     * Sends the current page view with the screen title, or the base URL if no title is set, to tracking.
     * If a tracking event is given, it is tracked as well.
     */
    private void trackPageView() {
        TrackingParam titleParam = new TrackingParam("title", TextUtils.isEmpty(getTitle()) ? baseUrl : getTitle());
        Tracking.trackPage(getActivity(), "web-view-main", titleParam);
        if (trackingEvent != null) {
            Tracking.trackPage(getActivity(), trackingEvent);
        }
    }

    @Override
    public void onScreenStop() {
        super.onScreenStop();
        if (pushListener != null) {
            PushManager.getInstance(getContext()).removeListener(pushListener);
            pushListener = null;
        }
    }

    public void postRunnable() {
        post(new WebScreenRunnable(this));
    }

    public void executeScript(String code) {
        runOnUiThread(new ScriptRunnable(this, code));
    }

    public void addScriptHandler(String script, Runnable handler) {
        if (scriptHandlers == null)
            scriptHandlers = new Hashtable<>();
        // Keyed by exact URL: a second handler for the same URL replaces the first, and Hashtable
        // rejects null keys and values with NullPointerException.
        scriptHandlers.put(script, handler);
    }

    public void executeHelper() {
        webClient.execute();
    }

    protected void handleBack() {
        if (!webView.canGoBack() || errorShown) {
            // With no WebView history, or with an error page shown, back leaves for the parent
            // screen.
            appContext.getNavigator().showScreen(parentScreen, null, 9);
        } else {
            webView.goBack();
        }
    }

    protected void reload() {
        if (errorShown) {
            errorShown = false;
            // The error mark is cleared first, then the last loadUrl arguments are loaded again.
            loadUrl(pendingUrl, pendingReload);
        } else {
            webView.reload();
        }
    }

}

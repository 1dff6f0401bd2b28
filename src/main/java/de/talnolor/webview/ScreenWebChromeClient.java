/*
 * A one-shot listener is registered before each request is started, removes itself when its
 * request code comes back, and passes the outcome to the WebView's callback; the distinct request
 * codes keep these results apart from others delivered to the same listeners.
 */
package de.talnolor.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import de.talnolor.app.ActivityListener;
import de.talnolor.app.permission.PermissionResultListener;

/**
 * The chrome of the web screen's pages: it reports the load progress, lets a page pick a file
 * (through an activity for a result) and ask for the position (through the location
 * permission).
 */
class ScreenWebChromeClient extends WebChromeClient {

    /**
     * The two codes must differ from each other and from other codes the activity hands to these
     * listeners.
     */
    private static final int REQUEST_FILE = 4711;
    private static final int REQUEST_LOCATION = 4712;

    private final WebChromeCallbacks callbacks;

    ScreenWebChromeClient(WebChromeCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        callbacks.onProgressChanged(newProgress);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        callbacks.addActivityListener(new ActivityListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Results for other codes pass by, leaving this listener registered.
                if (requestCode == REQUEST_FILE) {
                    callbacks.removeActivityListener(this);
                    // A cancelled chooser or a result without a URI answers null, which WebView
                    // takes as nothing picked.
                    filePathCallback.onReceiveValue(resultCode == Activity.RESULT_OK && data != null && data.getData() != null
                            ? new Uri[] {data.getData()} : null);
                }
            }
        });
        callbacks.startActivityForResult(fileChooserParams.createIntent(), REQUEST_FILE);
        // True tells WebView that this client will answer filePathCallback.
        return true;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        callbacks.addResultListener(new PermissionResultListener() {
            @Override
            public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                if (requestCode == REQUEST_LOCATION) {
                    callbacks.removeResultListener(this);
                    // Only a granted first result allows the position; an empty result denies it,
                    // and false keeps the decision from being retained.
                    callback.invoke(origin, grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED, false);
                }
            }
        });
        callbacks.requestPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
    }
}

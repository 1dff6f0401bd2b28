/*
 * Adapter that lets ScreenWebChromeClient reach its WebScreen. Progress updates drive the screen's
 * progress bar, and activity-result, activity-listener and permission calls are passed to the
 * screen unchanged.
 */
package de.talnolor.webview;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import de.talnolor.app.ActivityListener;
import de.talnolor.app.permission.PermissionResultListener;

class WebChromeBridge extends WebChromeCallbacks {
    final WebScreen webScreen;

    WebChromeBridge(WebScreen screen) {
        this.webScreen = screen;
    }

    @Override
    public void onProgressChanged(int progress) {
        // Indeterminate mode is switched off so the value shows: 40 displays a 40 percent bar, and
        // 100 hides the bar.
        webScreen.progressBar.setIndeterminate(false);
        webScreen.progressBar.setProgress(progress);
        if (progress == 100) {
            webScreen.progressBar.setVisibility(View.GONE);
        } else {
            webScreen.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        webScreen.startActivityForResult(intent, requestCode);
    }

    @Override
    public void addActivityListener(ActivityListener listener) {
        webScreen.addActivityListener(listener);
    }

    @Override
    public void removeActivityListener(ActivityListener listener) {
        webScreen.removeActivityListener(listener);
    }

    @Override
    public void requestPermissions(@NonNull String[] permissions, int requestCode) {
        // Permission requests are routed to the screen's requestScreenPermissions with the same
        // request code.
        webScreen.requestScreenPermissions(permissions, requestCode);
    }

    @Override
    public void addResultListener(PermissionResultListener listener) {
        webScreen.addResultListener(listener);
    }

    @Override
    public void removeResultListener(PermissionResultListener listener) {
        webScreen.removeResultListener(listener);
    }
}

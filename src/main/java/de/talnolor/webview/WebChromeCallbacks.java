package de.talnolor.webview;

import android.content.Intent;
import android.support.annotation.NonNull;

import de.talnolor.app.ActivityListener;
import de.talnolor.app.permission.PermissionResultListener;

/**
 * What a web page's chrome needs from the screen that shows it: the load progress, and starting
 * activities and asking permissions with their results.
 */
abstract class WebChromeCallbacks {

    public abstract void onProgressChanged(int progress);

    public abstract void startActivityForResult(Intent intent, int requestCode);

    public abstract void addActivityListener(ActivityListener listener);

    public abstract void removeActivityListener(ActivityListener listener);

    public abstract void requestPermissions(@NonNull String[] permissions, int requestCode);

    public abstract void addResultListener(PermissionResultListener listener);

    public abstract void removeResultListener(PermissionResultListener listener);
}

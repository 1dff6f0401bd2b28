package de.talnolor.android;

import android.app.Activity;

/**
 * What the timetable kernel's native callbacks share with the app: the activity their error
 * dialogs show on (ErrorDialogRunnable), and whether the user confirmed the last one. The kernel
 * is not part of this build, so nothing calls back here.
 */
final class JNICallback {

    static Activity activity;
    static volatile boolean dialogConfirmed;

    private JNICallback() {
    }
}

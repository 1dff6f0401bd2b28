/*
 * Shows an error alert on JNICallback's activity and logs the message with the title as the log
 * tag. The dialog cannot be cancelled, so it closes through its single neutral button. That
 * button's ErrorDialogClickListener then signals the lock.
 */
package de.talnolor.android;

import android.app.AlertDialog;
import android.util.Log;

final class ErrorDialogRunnable implements Runnable {

    final Object lock;
    final String title;
    final String message;

    ErrorDialogRunnable(String title, String message, Object lock) {
        this.title = title;
        this.message = message;
        this.lock = lock;
    }

    @Override
    public void run() {

        AlertDialog alert =
                new AlertDialog.Builder(JNICallback.activity).setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setNeutralButton(JNICallback.activity.getString(de.talnolor.common.R.string.haf_ok),
                                new ErrorDialogClickListener(this)).create();

        Log.e(title, message);

        alert.show();

    }
}

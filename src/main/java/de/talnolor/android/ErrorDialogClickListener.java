/*
 * Button handler for the error dialog: under the shared lock it sets the confirmed flag and wakes
 * every thread waiting on that lock.
 */
package de.talnolor.android;

import android.content.DialogInterface;

class ErrorDialogClickListener implements DialogInterface.OnClickListener {
    final ErrorDialogRunnable owner;

    ErrorDialogClickListener(ErrorDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        synchronized (owner.lock) {
            JNICallback.dialogConfirmed = true;
            owner.lock.notifyAll();
        }
    }
}

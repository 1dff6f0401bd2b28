/*
 * Creates the loading dialog on the UI thread from a prepared builder, stores it in the owner's
 * loadingDialog and shows it.
 */
package de.talnolor.android;

import android.support.v7.app.AlertDialog;

class DialogShower implements Runnable {
    final InterAppUriHandler owner;
    final AlertDialog.Builder builder;

    DialogShower(InterAppUriHandler owner, AlertDialog.Builder builder) {
        this.owner = owner;
        this.builder = builder;
    }

    @Override
    public void run() {
        owner.loadingDialog = builder.create();
        owner.loadingDialog.show();
    }
}

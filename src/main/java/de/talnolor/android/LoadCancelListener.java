/*
 * Cancelling the loading dialog, for example with the back button, cancels the request token that
 * ConnectionLoader resolves with.
 */
package de.talnolor.android;

import android.content.DialogInterface;

import de.talnolor.network.RequestToken;

class LoadCancelListener implements DialogInterface.OnCancelListener {
    final InterAppUriHandler owner;
    final RequestToken session;

    LoadCancelListener(InterAppUriHandler owner, RequestToken session) {
        this.owner = owner;
        this.session = session;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        session.cancel();
    }
}

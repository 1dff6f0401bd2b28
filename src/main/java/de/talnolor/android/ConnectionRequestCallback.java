/*
 * Receives request events while ConnectionLoader resolves a link. Either kind of failure, a
 * request error or an app error, makes the owner close the loading dialog and show the failure
 * toast. Data, completion and finish events are ignored, because success is taken from the
 * resolver's return value.
 */
package de.talnolor.android;

import de.talnolor.app.AppError;
import de.talnolor.app.TalnolorContext;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.RequestListener;

class ConnectionRequestCallback implements RequestListener {
    final InterAppUriHandler owner;
    private final TalnolorContext activity;

    public ConnectionRequestCallback(InterAppUriHandler owner, TalnolorContext activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onFailure(RequestError response) {
        owner.dismissDialog(activity.getContext());
    }

    @Override
    public void onFailure(AppError request) {
        owner.dismissDialog(activity.getContext());
    }

    @Override
    public void onData(byte[] data) {
        // ignore
    }

    @Override
    public void onComplete() {
        // ignore
    }

    @Override
    public void onFinished() {
        // ignore
    }
}

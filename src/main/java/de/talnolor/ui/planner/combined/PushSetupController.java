package de.talnolor.ui.planner.combined;

import android.app.ProgressDialog;

import de.talnolor.notification.push.PushRequestListener;

/**
 * Sets the push alarm of the connection shown in the details: a progress dialog shows while the
 * request runs, then a snackbar on success or a toast with the error.
 */
class PushSetupController implements PushRequestListener {
    final ConnectionDetailsFragment detailsFragment;
    final ProgressDialog progressDialog;

    PushSetupController(ConnectionDetailsFragment detailsFragment) {
        this.detailsFragment = detailsFragment;
        this.progressDialog = new ProgressDialog(detailsFragment.getContext());
    }

    @Override
    public void onStarted() {
        detailsFragment.runOnUiThread(new SetConnectionAlertRunnable(this));
    }

    @Override
    public void onError(String toastText) {
        detailsFragment.runOnUiThread(new DismissAndToastRunnable(this, toastText));
    }

    @Override
    public void onSuccess() {
        detailsFragment.runOnUiThread(new SetupSuccessRunnable(this));
    }
}

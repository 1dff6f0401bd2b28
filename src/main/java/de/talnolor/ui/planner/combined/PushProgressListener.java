/*
 * Maps push request callbacks onto a progress dialog through runnables posted with runOnUiThread.
 * Start shows the delete message. Error dismisses the dialog with a toast. Success dismisses it
 * and notifies the fragment.
 */
package de.talnolor.ui.planner.combined;

import android.app.ProgressDialog;

import de.talnolor.notification.push.PushRequestListener;
import de.talnolor.utils.UsageCounter;

class PushProgressListener implements PushRequestListener {
	final ConnectionDetailsFragment owner;
	final ProgressDialog progressDialog;

	PushProgressListener(ConnectionDetailsFragment owner, ProgressDialog progressDialog) {
		this.owner = owner;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onStarted() {
		this.owner.runOnUiThread(new DeleteAlertRunnable(this));
	}

	@Override
	public void onError(String toastText) {
		this.owner.runOnUiThread(new ErrorToastRunnable(this, toastText));
	}

	@Override
	public void onSuccess() {
		this.owner.runOnUiThread(new DismissFinishRunnable(this));
		UsageCounter.count(4, 2);
	}
}

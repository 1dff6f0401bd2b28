/*
 * Cancels the wrapped CancellableTask whenever the dialog it is registered on is cancelled, so
 * closing the progress dialog also stops the work behind it.
 */
package de.talnolor.ui.planner.combined;

import android.content.DialogInterface;

import de.talnolor.tasks.CancellableTask;

class ProgressCancelListener implements DialogInterface.OnCancelListener {
	final ConnectionDetailsFragment owner;
	final CancellableTask callback;

	ProgressCancelListener(ConnectionDetailsFragment owner, CancellableTask callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
        this.callback.cancel();
	}
}

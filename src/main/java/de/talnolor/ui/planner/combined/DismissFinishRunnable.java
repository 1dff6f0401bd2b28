/*
 * Closes the push progress dialog, then tells the details fragment that the push state changed.
 */
package de.talnolor.ui.planner.combined;

class DismissFinishRunnable implements Runnable {
	final PushProgressListener owner;

	DismissFinishRunnable(PushProgressListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.progressDialog.dismiss();
		this.owner.owner.onPushChanged();
	}
}

/*
 * Posted by PushProgressListener.onStarted. It sets the delete-connection-alert message on the
 * progress dialog and shows it.
 */
package de.talnolor.ui.planner.combined;

import de.talnolor.android.sncbnmbs.R;

class DeleteAlertRunnable implements Runnable {
	final PushProgressListener owner;

	DeleteAlertRunnable(PushProgressListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.progressDialog.setMessage(this.owner.owner.getContext().getString(R.string.haf_pushdialog_delete_connection_alert));
		this.owner.progressDialog.show();
	}
}

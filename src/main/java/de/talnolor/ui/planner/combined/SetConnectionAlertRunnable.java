/*
 * Sets the set-connection-alert message on the PushSetupController's progress dialog and shows it.
 * The text is read through the details fragment's context.
 */
package de.talnolor.ui.planner.combined;

import de.talnolor.android.sncbnmbs.R;

class SetConnectionAlertRunnable implements Runnable {
	final PushSetupController owner;

	SetConnectionAlertRunnable(PushSetupController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.progressDialog.setMessage(this.owner.detailsFragment.getContext().getString(R.string.haf_pushdialog_set_connection_alert));
		this.owner.progressDialog.show();
	}
}

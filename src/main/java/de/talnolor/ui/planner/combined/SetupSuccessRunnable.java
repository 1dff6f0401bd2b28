/*
 * Reports a finished push setup. It shows a long success snackbar on the details fragment's root
 * view, dismisses the progress dialog and notifies the fragment of the change.
 */
package de.talnolor.ui.planner.combined;

import android.support.design.widget.Snackbar;

import de.talnolor.android.sncbnmbs.R;

class SetupSuccessRunnable implements Runnable {
	final PushSetupController owner;

	SetupSuccessRunnable(PushSetupController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Snackbar.make(this.owner.detailsFragment.rootView, R.string.haf_push_setup_success, Snackbar.LENGTH_LONG).show();
		this.owner.progressDialog.dismiss();
		this.owner.detailsFragment.onPushChanged();
	}
}

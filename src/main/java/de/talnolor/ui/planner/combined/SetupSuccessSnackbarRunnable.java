/*
 * Shows the short push-setup success snackbar on the root view of the fragment held by the
 * PushSetupRunnable that created it.
 */
package de.talnolor.ui.planner.combined;

import android.support.design.widget.Snackbar;

import de.talnolor.android.sncbnmbs.R;

class SetupSuccessSnackbarRunnable implements Runnable {
	final PushSetupRunnable owner;

	SetupSuccessSnackbarRunnable(PushSetupRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
        Snackbar.make(this.owner.owner.rootView, R.string.haf_push_setup_success, Snackbar.LENGTH_SHORT).show();
	}
}

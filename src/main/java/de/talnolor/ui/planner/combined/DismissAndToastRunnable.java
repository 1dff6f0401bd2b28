/*
 * Closes the PushSetupController's progress dialog, then shows the given message as a short toast
 * in the details fragment's context.
 */
package de.talnolor.ui.planner.combined;

import android.widget.Toast;

class DismissAndToastRunnable implements Runnable {
	final PushSetupController owner;
	final String message;

	DismissAndToastRunnable(PushSetupController owner, String message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void run() {
		this.owner.progressDialog.dismiss();
		Toast.makeText(this.owner.detailsFragment.getContext(), message, Toast.LENGTH_SHORT).show();
	}
}

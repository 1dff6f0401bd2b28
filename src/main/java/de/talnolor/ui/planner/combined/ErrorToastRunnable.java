/*
 * Posted by PushProgressListener.onError. It dismisses the progress dialog, then shows the error
 * text as a short toast in the fragment's context.
 */
package de.talnolor.ui.planner.combined;

import android.widget.Toast;

class ErrorToastRunnable implements Runnable {
	final PushProgressListener owner;
	final String toastText;

	ErrorToastRunnable(PushProgressListener owner, String toastText) {
		this.owner = owner;
		this.toastText = toastText;
	}

	@Override
	public void run() {
		this.owner.progressDialog.dismiss();
		Toast.makeText(this.owner.owner.getContext(), this.toastText, Toast.LENGTH_SHORT).show();
	}
}

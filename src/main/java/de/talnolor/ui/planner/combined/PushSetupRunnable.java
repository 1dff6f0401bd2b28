/*
 * Sets a success snackbar as the fragment's pending action, then pushes the fragment's screen
 * through the navigator. The snackbar appears when the fragment runs that pending action.
 */
package de.talnolor.ui.planner.combined;

import de.talnolor.app.ScreenNavigator;

class PushSetupRunnable implements Runnable {
	final ConnectionDetailsFragment owner;
	final ScreenNavigator app;

	PushSetupRunnable(ConnectionDetailsFragment owner, ScreenNavigator application) {
		this.owner = owner;
		this.app = application;
	}

	@Override
	public void run() {
        this.owner.setPendingAction(new SetupSuccessSnackbarRunnable(this));
        this.app.pushScreen(this.owner, this.owner, null, 9);
	}
}

/*
 * Holds a navigation state and a zoom flag so that applyNavigationState on the fragment runs
 * whenever this Runnable is executed.
 */
package de.talnolor.ui.planner.combined;

import de.talnolor.navigation.manager.NavigationManager;

class DeferredNavigationRunnable implements Runnable {
	final ConnectionDetailsFragment owner;
	final NavigationManager state;
	final boolean zoomToLink;

	DeferredNavigationRunnable(ConnectionDetailsFragment owner, NavigationManager state, boolean zoomToLink) {
		this.owner = owner;
		this.state = state;
		this.zoomToLink = zoomToLink;
	}

	@Override
	public void run() {
        this.owner.applyNavigationState(this.state, this.zoomToLink);
	}
}

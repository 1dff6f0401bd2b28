/*
 * Waits for the onReady notification from the navigation source, then applies the stored
 * navigation state to the ConnectionDetailsFragment with the saved zoom-to-link flag.
 */
package de.talnolor.ui.planner.combined;

import de.talnolor.navigation.NavigationReadyListener;
import de.talnolor.navigation.manager.NavigationManager;

class NavigationCallback implements NavigationReadyListener {
	final ConnectionDetailsFragment owner;
	final NavigationManager navigationState;
	final boolean autoZoomToLink;

	NavigationCallback(ConnectionDetailsFragment owner, NavigationManager navigationState, boolean autoZoomToLink) {
		this.owner = owner;
		this.navigationState = navigationState;
		this.autoZoomToLink = autoZoomToLink;
	}

	@Override
	public void onReady() {
        this.owner.applyNavigationState(this.navigationState, this.autoZoomToLink);
	}
}

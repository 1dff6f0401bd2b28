/*
 * Replaces the connection overlay on a map screen. It removes the fragment's previous overlay,
 * adds the given connection as a new overlay and shows it.
 */
package de.talnolor.ui.planner.combined;

import de.talnolor.data.ConnectionRef;
import de.talnolor.maps.screen.BasicMapScreen;

class MapUpdateRunnable implements Runnable {
	final ConnectionDetailsFragment owner;
	final BasicMapScreen mapScreen;
	final ConnectionRef location;

	MapUpdateRunnable(ConnectionDetailsFragment owner, BasicMapScreen mapScreen, ConnectionRef location) {
		this.owner = owner;
		this.mapScreen = mapScreen;
		this.location = location;
	}

	@Override
	public void run() {
        if (this.owner.mapOverlay != null) {
            this.mapScreen.removeOverlay(this.owner.mapOverlay);
        }

        // Storing the new overlay in the fragment lets the next run remove it.
        this.owner.mapOverlay = this.mapScreen.addConnection(this.location);
        this.mapScreen.showOverlay(this.owner.mapOverlay, true);
	}
}

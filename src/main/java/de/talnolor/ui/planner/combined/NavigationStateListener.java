/*
 * Receives the navigation manager that UpdateViewsRunnable requests. It copies the fragment's
 * isNavigating result for that manager onto the button bar's navigate button and onto the
 * navigation indicator.
 */
package de.talnolor.ui.planner.combined;

import android.support.annotation.Nullable;

import de.talnolor.navigation.NavigationManagerCallback;
import de.talnolor.navigation.manager.NavigationManager;

class NavigationStateListener implements NavigationManagerCallback {
	final UpdateViewsRunnable owner;

	NavigationStateListener(UpdateViewsRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onNavigationManager(@Nullable NavigationManager manager) {
		boolean navigable = this.owner.owner.isNavigating(manager);

        if (this.owner.owner.buttonBar != null) {
            this.owner.owner.buttonBar.setNavigateButtonState(navigable);
        }

        this.owner.owner.navigationIndicator.setNavigating(navigable);
	}
}

/*
 * Acts as the navigate button of the connection details: each click asks NavigationManagerProvider
 * for the current manager, and the answer decides whether to stop or to start navigating. The
 * available flag only sets whether the button is enabled, through DetailsButtonBar.
 */
package de.talnolor.ui.planner.combined;

import android.support.annotation.Nullable;
import android.view.View;

import de.talnolor.navigation.NavigationManagerCallback;
import de.talnolor.navigation.NavigationManagerProvider;
import de.talnolor.navigation.manager.NavigationManager;

/**
 * The navigate button's action: starts navigating the shown connection, or stops navigating it.
 */
class NavigateAction implements View.OnClickListener, NavigationManagerCallback {
    final ConnectionDetailsFragment owner;
    private boolean available;

    NavigateAction(ConnectionDetailsFragment owner) {
        this.owner = owner;
    }

    void setAvailable(boolean available) {
        this.available = available;
    }

    boolean isAvailable() {
        return available;
    }

    @Override
    public void onClick(View view) {
        NavigationManagerProvider.requestNavigationManager(owner, this);
    }

    @Override
    public void onNavigationManager(@Nullable NavigationManager manager) {
        // When the owner is already navigating with this manager, navigation stops; otherwise a
        // new manager starts for the owner's connection.
        if (owner.isNavigating(manager)) {
            NavigationManagerProvider.stopNavigation();
            // Posting to the root view runs the refresh on the UI thread.
            owner.rootView.post(new DeferredNavigationRunnable(owner, null, false));
        } else {
            NavigationManager navigation = new NavigationManager(owner.connection);
            NavigationManagerProvider.startNavigation(navigation, new NavigationCallback(owner, navigation, true));
        }
    }
}

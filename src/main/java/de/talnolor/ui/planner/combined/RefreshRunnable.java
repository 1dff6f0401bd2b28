/*
 * Shows or hides the loading state of the details fragment. With pull-to-refresh enabled and a
 * refreshable fragment, the swipe layout's spinner is used; otherwise the separate progress view
 * is toggled.
 */
package de.talnolor.ui.planner.combined;

import de.talnolor.app.AppConfig;
import de.talnolor.utils.ViewUtils;

class RefreshRunnable implements Runnable {
	final ConnectionDetailsFragment owner;
	final boolean refreshing;

	RefreshRunnable(ConnectionDetailsFragment owner, boolean refreshing) {
		this.owner = owner;
		this.refreshing = refreshing;
	}

	@Override
	public void run() {
        if (AppConfig.getInstance().isPullToRefreshEnabled() && this.owner.isRefreshable()) {
            if (this.owner.swipeRefreshLayout != null) {
                this.owner.swipeRefreshLayout.setRefreshing(this.refreshing);
            }
        }
        else {
            ViewUtils.setVisible(this.owner.progressView, this.refreshing);
        }
	}
}

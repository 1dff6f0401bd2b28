/*
 * Applies a freshly loaded connection to a ConnectionDetailsFragment. It stamps the update time,
 * stores the list and the connection, refreshes the section, message and summary adapters, and
 * announces the load for accessibility. ConnectionRequestCallback posts it to the UI thread and it
 * reaches the fragment through that callback's owner.
 */
package de.talnolor.ui.planner.combined;

import android.support.annotation.Nullable;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.ConnectionRef;
import de.talnolor.data.DateTime;
import de.talnolor.data.history.ConnectionHistory;

class ConnectionLoadedRunnable implements Runnable {
	final ConnectionRequestCallback owner;
	/**
	 * May be null, in which case the fragment's connectionList becomes null as well.
	 */
	final ConnectionList details;
	final ConnectionRef ref;

	ConnectionLoadedRunnable(ConnectionRequestCallback owner, @Nullable ConnectionList value, ConnectionRef ref) {
		this.owner = owner;
		this.details = value;
		this.ref = ref;
	}

	@Override
	public void run() {
        // The fragment and the history entry below share this one timestamp.
        this.owner.owner.updateTime = new DateTime();
        this.owner.owner.connectionList = this.details;
        this.owner.owner.setConnection(this.ref);
        this.owner.owner.onConnectionLoaded();

        // History is only changed for connections it already contains.
        if (ConnectionHistory.contains(this.ref)) {
            ConnectionHistory.update(this.ref, this.owner.owner.updateTime);
        }

        this.owner.owner.sectionAdapter.refresh();
        this.owner.owner.messageAdapter.refresh();
        this.owner.owner.summaryAdapter.refresh();

        // No announcement is made while contentView is null.
        if (this.owner.owner.contentView != null) {
            this.owner.owner.contentView.announceForAccessibility(this.owner.owner.getContext().getString(R.string.haf_descr_conn_loaded));
        }
	}
}

/*
 * Routes connection search events back to a ConnectionDetailsFragment. Errors and cancellation
 * become a message shown through showError, and a finished request hides the progress. List
 * extensions and loaded connections are wrapped in runnables posted with runOnUiThread, so the
 * fragment state they change is touched on the UI thread. onConnectionLoaded posts two runnables
 * in a fixed order: first the connection update, then the pending-journey check that reads the
 * updated state.
 */
package de.talnolor.ui.planner.combined;

import android.support.annotation.Nullable;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.app.AppError;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.ConnectionRef;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.connection.ConnectionRequestType;
import de.talnolor.data.request.connection.ConnectionSearchCallback;
import de.talnolor.utils.ErrorMessages;
import de.talnolor.wear.WearDataSync;

class ConnectionRequestCallback extends ConnectionSearchCallback {
	final ConnectionDetailsFragment owner;

	ConnectionRequestCallback(ConnectionDetailsFragment owner) {
		this.owner = owner;
	}

	@Override
    public void onError(AppError error) {
        this.owner.showError(ErrorMessages.getMessage(this.owner.getContext(), error));
    }

	@Override
    public void onRequestError(RequestError value) {
        this.owner.showError(ErrorMessages.getMessage(this.owner.getContext(), value));
    }

	@Override
    public void onCancel() {
        this.owner.showError(this.owner.getContext().getString(R.string.haf_search_cancelled));
    }

	@Override
	public void onRequestFinished(ConnectionRequestType requestType) {
        this.owner.showProgress(false);
	}

	/**
	 * Only SCROLL_UP and SCROLL_DOWN move the selection. The value argument is not passed on,
	 * because the scroll runnables read the fragment's connectionList.
	 */
	@Override
	public void onListExtended(ConnectionRequestType requestType, ConnectionList value) {
        switch (requestType) {
            case SCROLL_UP:
                this.scrollUp();
                break;

            case SCROLL_DOWN:
                this.scrollDown();
                break;

            default:
                break;
        }
	}

	private void scrollUp() {
        this.owner.runOnUiThread(new ScrollUpRunnable(this));
    }

	private void scrollDown() {
        this.owner.runOnUiThread(new ScrollDownRunnable(this));
    }

	@Override
	public void onConnectionLoaded(ConnectionRef conn, @Nullable final ConnectionList connList) {
        // The wear sync request is issued on the calling thread, before the UI update is posted.
        if (this.owner.isWearSyncEnabled()) {
            WearDataSync.getInstance().requestDashboardConnection(conn, null);
        }

        this.owner.runOnUiThread(new ConnectionLoadedRunnable(this, connList, conn));

        // If a journey was requested before the load finished, its details are opened now, on the
        // UI thread after the runnable above has set the new connection.
        this.owner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (owner.pendingJourneyId != null) {
                    owner.showJourneyDetails(owner.findJourney(owner.pendingJourneyId));
                }
            }
        });
    }
}

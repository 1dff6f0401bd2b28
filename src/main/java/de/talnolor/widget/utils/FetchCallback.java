/*
 * Passes station board events for one widget back to DataFetcher. Received tables are saved
 * through the owner's config. Each terminal event (finish, cancel, service error or request error)
 * counts the latch down once, so the blocked fetch can return.
 */
package de.talnolor.widget.utils;

import de.talnolor.app.ServiceError;
import de.talnolor.data.Endpoint;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.stationboard.StationBoardListener;
import de.talnolor.data.request.stationboard.StationBoardRequest;

import java.util.concurrent.CountDownLatch;

class FetchCallback implements StationBoardListener {
    final DataFetcher owner;
    /**
     * The widget id under which the table and its timestamp are stored.
     */
    private final int index;
    private final CountDownLatch latch;
    private final StationBoardRequest request;

    FetchCallback(DataFetcher owner, int index, CountDownLatch latch, StationBoardRequest request) {
        this.owner = owner;
        this.index = index;
        this.latch = latch;
        this.request = request;
    }

    @Override
    public void onCancelled() {
        // Cancellation must release the latch too, or the fetching thread would wait indefinitely.
        latch.countDown();
    }

    /**
     * Data arrival does not release the latch, so the fetch keeps waiting for a terminal event.
     */
    @Override
    public void onDataReceived(byte[] response) {
        // A null response stores nothing. Otherwise the table and the refresh time are saved
        // together under the same widget id.
        if (response != null) {
            owner.config.saveStationTable(index, response, request);
            owner.config.saveTimestamp(index, System.currentTimeMillis());
        }
    }

    @Override
    public void onServiceError(ServiceError errorCode) {
        latch.countDown();
    }

    @Override
    public void onRequestError(RequestError errorCode) {
        latch.countDown();
    }

    @Override
    public void onFinished() {
        latch.countDown();
    }

    @Override
    public void onStart(Endpoint entpoint) {
        // do nothing
    }

    @Override
    public void onProgress(Endpoint entpoint) {
        // do nothing.
    }
}

/*
 * Receives the station-search callbacks for LocationFinder.queryStations. A response wipes the
 * cached data of every widget, since a null intent makes getWidgetIds return all ids, and then
 * stores the raw response. Errors and offline events only record a code in networkStatus, which
 * queryStations reads once the search returns. Start and cancel events are ignored.
 */
package de.talnolor.widget.utils;

import de.talnolor.app.OfflineEvent;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.ErrorEvent;
import de.talnolor.data.request.RequestEventListener;

class RequestListener implements RequestEventListener {

    final LocationFinder finder;

    RequestListener(LocationFinder finder) {
        this.finder = finder;
    }

    @Override
    public void onResult(byte[] result) {
        finder.storage.clearWidgetData(WidgetUpdater.getWidgetIds(finder.context, null));
        finder.storage.saveLocations(result);
    }

    @Override
    public void onError(ErrorEvent event) {
        finder.networkStatus = event.getErrorCode();
    }

    @Override
    public void onOffline(OfflineEvent event) {
        finder.networkStatus = ErrorCode.DEVICE_OFFLINE;
    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onCancelled() {

    }
}

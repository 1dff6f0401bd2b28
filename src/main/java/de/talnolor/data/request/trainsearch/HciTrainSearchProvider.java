/*
 * Runs an online journey-match train search on its own thread and reports it to the listener on
 * the UI thread. checkAvailability answers from the device's connectivity alone, and isOffline is
 * always false. run posts the request and parses the answer into results on the worker thread.
 * Only after both succeed does it post the callbacks, so the listener gets either onData,
 * onResults and onSearchFinished together or a single error callback.
 */
package de.talnolor.data.request.trainsearch;

import android.content.Context;

import de.talnolor.app.AppError;
import de.talnolor.data.TrainSearchResult;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.RequestResult;
import de.talnolor.hci.service.HciService;
import de.talnolor.net.ConnectionConfigFactory;
import de.talnolor.net.hci.HciParsers;
import de.talnolor.net.hci.HciRequests;
import de.talnolor.net.hci.HciResultReader;
import de.talnolor.network.RequestToken;
import de.talnolor.utils.AndroidUtils;

import java.util.List;

/**
 * Searches trains on the journey-planning server (JOURNEY_MATCH). No train data is kept on the
 * device, so offline it can only report DEVICE_OFFLINE.
 */
class HciTrainSearchProvider implements TrainSearchProvider, OfflineCapableProvider, Runnable {

    private final Context context;
    private final TrainSearchRequest request;
    private TrainSearchListener listener;

    HciTrainSearchProvider(Context context, TrainSearchRequest request) {
        this.context = context;
        this.request = request;
    }

    @Override
    public RequestResult checkAvailability(boolean tryOffline) {
        // tryOffline is not read. With no data on the device, being offline yields DEVICE_OFFLINE
        // and being online yields NONE.
        return new RequestResult(ConnectionConfigFactory.isOffline(context) ? ErrorCode.DEVICE_OFFLINE : ErrorCode.NONE);
    }

    @Override
    public boolean isOffline() {
        return false;
    }

    @Override
    public void setListener(TrainSearchListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        new Thread(this).start();
    }

    @Override
    public void run() {
        try {
            ConnectionConfigFactory.requireOnline(context);
            final byte[] data = new HciService().post(ConnectionConfigFactory.create(context), HciRequests.journeyMatch(request), new RequestToken());
            final List<TrainSearchResult> results = HciParsers.forJourneys(context).getParser().parse(new HciResultReader(context).read(data), request);
            // All three success callbacks go in one posted task, so they run back to back on the
            // UI thread in this order.
            AndroidUtils.postOnUiThread(() -> {
                listener.onData(data);
                listener.onResults(results);
                listener.onSearchFinished();
            });
        } catch (final RequestError e) {
            // A RequestError reaches the listener wrapped in a RequestResult. Any other
            // RuntimeException, parse failures included, goes to onUnknownError instead.
            AndroidUtils.postOnUiThread(() -> listener.onError(new RequestResult(e)));
        } catch (final RuntimeException e) {
            AndroidUtils.postOnUiThread(() -> listener.onUnknownError(new AppError(e)));
        }
    }
}

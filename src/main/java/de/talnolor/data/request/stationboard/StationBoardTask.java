/*
 * Runs one station-board request on a new thread that start creates, and reports each step to the
 * listener on that same thread. run builds the connection config, announces the endpoint, posts
 * the request with the task's token, checks that the answer can be read, and then hands over the
 * raw bytes. Each ServiceError, RequestError or RuntimeException thrown inside the try becomes one
 * error callback. cancel acts only through the shared token.
 */
package de.talnolor.data.request.stationboard;

import android.content.Context;

import de.talnolor.app.ServiceError;
import de.talnolor.data.Endpoint;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestError;
import de.talnolor.hci.service.HciService;
import de.talnolor.net.ConnectionConfig;
import de.talnolor.net.ConnectionConfigFactory;
import de.talnolor.net.hci.HciRequests;
import de.talnolor.net.hci.HciResultReader;
import de.talnolor.network.RequestToken;

/**
 * Fetches a station board on its own thread. The answer goes to the listener as it came from the
 * server; HciParsers.forStationTable reads it.
 */
public class StationBoardTask implements Runnable {

    private final Context context;
    private final StationBoardRequest request;
    private final RequestToken token = new RequestToken();
    private StationBoardListener listener;

    StationBoardTask(Context context, StationBoardRequest request) {
        this.context = context;
        this.request = request;
    }

    /**
     * Must be called before start, because run calls the listener without a null check.
     */
    public void setListener(StationBoardListener listener) {
        this.listener = listener;
    }

    public void start() {
        new Thread(this).start();
    }

    public void cancel() {
        token.cancel();
    }

    @Override
    public void run() {
        ConnectionConfig config = ConnectionConfigFactory.create(context);
        Endpoint endpoint = new Endpoint(config.getUrl());
        // Runs outside the try, so a failure here or while creating the config reaches no listener
        // callback.
        listener.onStart(endpoint);
        try {
            ConnectionConfigFactory.requireOnline(context);
            byte[] data = new HciService().post(config, HciRequests.stationBoard(request), token);
            listener.onProgress(endpoint);
            // The parsed result is dropped. Reading it here makes an answer that cannot be read
            // fail before onDataReceived, and it is reported as a SERVER request error.
            new HciResultReader(context).read(data);
            listener.onDataReceived(data);
            listener.onFinished();
        } catch (ServiceError e) {
            listener.onServiceError(e);
        } catch (RequestError e) {
            if (e.getErrorCode() == ErrorCode.CANCELLED) {
                listener.onCancelled();
            } else {
                listener.onRequestError(e);
            }
        } catch (RuntimeException e) {
            // An answer that the reader or the listener cannot handle ends the request as well.
            listener.onRequestError(new RequestError(ErrorCode.SERVER, e.toString()));
        }
    }
}

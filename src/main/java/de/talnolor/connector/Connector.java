package de.talnolor.connector;

import android.content.Context;

import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.RequestResult;
import de.talnolor.hci.service.HciService;
import de.talnolor.net.ConnectionConfigFactory;
import de.talnolor.net.hci.HciParsers;
import de.talnolor.net.hci.HciResultReader;

/**
 * Runs trip queries against the journey-planning server.
 */
public class Connector {

    private final Context context;
    private final HciService service = new HciService();

    public Connector(Context context) {
        this.context = context;
    }

    /**
     * Blocks until the answer is parsed into the query, or the request failed.
     */
    public RequestResult query(TripQuery query) {
        try {
            if (ConnectionConfigFactory.isOffline(context)) {
                throw new RequestError(ErrorCode.DEVICE_OFFLINE, "offline");
            }
            byte[] data = service.post(ConnectionConfigFactory.create(context), query.getHciRequest(), query.getToken());
            query.setResult(data, HciParsers.forConnections(context).getParser().parse(new HciResultReader(context).read(data), query.getRequest()));
            return new RequestResult(ErrorCode.NONE);
        } catch (RequestError e) {
            return new RequestResult(e);
        }
    }
}

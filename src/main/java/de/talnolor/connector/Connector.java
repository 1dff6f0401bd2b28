/*
 * Sends trip queries to the server and fills each query with the answer. query checks that the
 * device is online, builds the server settings on the first call and keeps them, and posts the
 * query's HCI request with its token. It then parses the answer into connections and stores both
 * bytes and list in the query. refresh replaces the kept settings.
 */
package de.talnolor.connector;

import android.content.Context;

import de.talnolor.connector.requests.Refresh;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.RequestResult;
import de.talnolor.hci.service.HciService;
import de.talnolor.net.ConnectionConfig;
import de.talnolor.net.ConnectionConfigFactory;
import de.talnolor.net.hci.HciParsers;
import de.talnolor.net.hci.HciResultReader;

/**
 * Runs trip queries against the journey-planning server.
 */
public class Connector {

    private final Context context;
    private final HciService service = new HciService();
    private ConnectionConfig config;

    public Connector(Context context) {
        this.context = context;
    }

    /**
     * Blocks until the answer is parsed into the query, or the request failed.
     */
    public RequestResult query(TripQuery query) {
        try {
            ConnectionConfigFactory.requireOnline(context);
            // Built on the first query and kept for later ones; only refresh replaces it.
            if (config == null) {
                config = ConnectionConfigFactory.create(context);
            }
            byte[] data = service.post(config, query.getHciRequest(), query.getToken());
            // setResult runs only after reading and parsing both succeed, so a query that fails
            // keeps its earlier data and list.
            query.setResult(data, HciParsers.forConnections(context).getParser().parse(new HciResultReader(context).read(data), query.getRequest()));
            return new RequestResult(ErrorCode.NONE);
        } catch (RequestError e) {
            return new RequestResult(e);
        }
    }

    /**
     * Reads the server settings again, for the next query.
     */
    public void refresh(Refresh refresh) {
        // Rebuilt at once rather than on the next query, so the next query uses the settings as
        // they are now.
        config = ConnectionConfigFactory.create(context);
    }
}

/*
 * Worker-thread step of opening a connection link. It resolves the ConnectionRequest with the
 * shared token and reports request failures through ConnectionRequestCallback. A null result posts
 * the failure toast through the owner. A resolved connection goes to ConnectionOpener on the UI
 * thread.
 */
package de.talnolor.android;

import de.talnolor.app.TalnolorContext;
import de.talnolor.data.ConnectionRef;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.network.ConnectionResolver;
import de.talnolor.network.RequestToken;
import de.talnolor.utils.AndroidUtils;

class ConnectionLoader implements Runnable {
    final InterAppUriHandler owner;
    final TalnolorContext host;
    final ConnectionRequest connectionRequest;
    final RequestToken lookupTask;

    ConnectionLoader(InterAppUriHandler owner, TalnolorContext host, ConnectionRequest connectionRequest,
            RequestToken lookupTask) {
        this.owner = owner;
        this.host = host;
        this.connectionRequest = connectionRequest;
        this.lookupTask = lookupTask;
    }

    @Override
    public void run() {
        // Blocks this worker thread until the resolver returns, so the UI thread is not held up.
        ConnectionRef connection = ConnectionResolver.resolve(host.getContext(), connectionRequest, lookupTask,
                new ConnectionRequestCallback(owner, host));
        if (connection == null) {
            owner.dismissDialog(host.getContext());
            return;
        }

        // The next step changes screens and closes the dialog, so it is handed to the UI thread.
        AndroidUtils.runOnUiThread(new ConnectionOpener(this, connection));
    }
}

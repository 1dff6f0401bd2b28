/*
 * Runs on the UI thread to show a resolved connection. It resets the connection stack, pushes a
 * fresh request screen and shows the details screen above it. Only then does it close the loading
 * dialog.
 */
package de.talnolor.android;

import de.talnolor.data.ConnectionRef;
import de.talnolor.data.request.connection.ConnectionOptions;
import de.talnolor.ui.planner.combined.ConnectionDetailsFragment;
import de.talnolor.ui.planner.combined.ConnectionRequestFragment;

class ConnectionOpener implements Runnable {
    final ConnectionLoader loader;
    final ConnectionRef connection;

    ConnectionOpener(ConnectionLoader loader, ConnectionRef connection) {
        this.loader = loader;
        this.connection = connection;
    }

    @Override
    public void run() {
        // Clearing first means the link's screens replace whatever connection screens were open
        // before.
        loader.host.getNavigator().clearStack("connection", false);
        ConnectionRequestFragment requestFragment = new ConnectionRequestFragment(loader.host);
        loader.host.getNavigator().pushScreen(requestFragment, null, "connection", 12);
        ConnectionDetailsFragment screen = new ConnectionDetailsFragment(loader.host, requestFragment,
                this.connection, null, ConnectionOptions.create(loader.host.getContext(), null), false);
        loader.host.getNavigator().showScreen(screen, requestFragment, "connection", 7);
        // Dismissal comes last, once both screens are in place.
        loader.owner.loadingDialog.dismiss();
    }
}

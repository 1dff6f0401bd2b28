/*
 * Gives each call a new Connector for the context, sharing no state.
 */
package de.talnolor.connector;

import android.content.Context;

public final class ConnectorFactory {

    private ConnectorFactory() {
    }

    public static Connector create(Context context) {
        return new Connector(context);
    }
}

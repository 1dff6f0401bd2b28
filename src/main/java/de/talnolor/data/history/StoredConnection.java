/*
 * History element for a saved connection with an expiry state and flag bits;
 * FavoriteConnectionSource uses bit 2 for favorites and bit 1 for active.
 */
package de.talnolor.data.history;

import android.support.annotation.Nullable;

import de.talnolor.data.ConnectionRef;
import de.talnolor.data.DateTime;
import de.talnolor.data.request.connection.ConnectionRequest;

public interface StoredConnection extends HistoryElement<ConnectionRef> {

    ConnectionRequest getRequest();

    boolean hasFlag(int flag);

    @Nullable
    DateTime getTimeSpan();

    boolean isExpired();

    int getFlags();
}

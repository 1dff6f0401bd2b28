/*
 * Holds one stored connection together with the request that produced it, an optional time span,
 * an expiry state and a bit set of flags. The expiry state is computed once, when the entry is
 * built, by comparing the connection with the current time. After that it changes only through
 * setExpired. The package-private setters return this, so a caller can configure an entry in a
 * single chained expression.
 */
package de.talnolor.data.history;

import android.support.annotation.Nullable;

import de.talnolor.app.MainConfig;
import de.talnolor.data.ConnectionRef;
import de.talnolor.data.DateTime;
import de.talnolor.data.DateTimeUtils;
import de.talnolor.data.request.connection.ConnectionRequest;

class ConnectionEntry extends HistoryEntry<ConnectionRef> implements StoredConnection {

    /**
     * Read once from MainConfig when the class loads, with a default of 120. getExpiration treats
     * the value as minutes. Any negative value makes checkExpired always return false.
     */
    private static final int CONNECTION_EXPIRATION_TIME =
            MainConfig.getInstance().getInt("CONNECTION_EXPIRATION_TIME", 120);

    private ConnectionRequest request;
    private DateTime timeSpan;

    /**
     * This field initializer runs after the super constructor has set the value, so checkExpired
     * can already call getValue. The result is never recomputed, so an entry that stays in memory
     * keeps the state it had when it was built.
     */
    private boolean expired = checkExpired(new DateTime());
    private int flags;

    ConnectionEntry(String key, ConnectionRef value) {
        super(key, value);
    }

    @Override
    public ConnectionRequest getRequest() {
        return request;
    }

    @Nullable
    @Override
    public DateTime getTimeSpan() {
        return timeSpan;
    }

    ConnectionEntry setTimeSpan(@Nullable DateTime timeSpan) {
        this.timeSpan = timeSpan;
        return this;
    }

    @Override
    public boolean isExpired() {
        return expired;
    }

    @Override
    public boolean hasFlag(int flag) {
        // Returns true only if every bit of the mask is set. For example, with flags 0b101 the
        // mask 0b100 gives true but 0b110 gives false. A mask of 0 always gives true.
        return (flags & flag) == flag;
    }

    @Override
    public int getFlags() {
        return flags;
    }

    ConnectionEntry setExpired(boolean expired) {
        this.expired = expired;
        return this;
    }

    ConnectionEntry setRequest(ConnectionRequest request) {
        this.request = request;
        return this;
    }

    ConnectionEntry setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    ConnectionEntry addFlag(int flag) {
        flags |= flag;
        return this;
    }

    ConnectionEntry removeFlag(int flag) {
        // Clears only the bits given in the mask and leaves all other bits as they were.
        flags &= ~flag;
        return this;
    }

    private boolean checkExpired(DateTime now) {
        return (CONNECTION_EXPIRATION_TIME > -1 &&
                DateTimeUtils.difference(getValue(), now) > CONNECTION_EXPIRATION_TIME);
    }

    long getExpiration() {
        // Converts the minutes to milliseconds and adds them to the departure time. With the
        // default of 120 this adds 7,200,000 ms.
        return DateTimeUtils.departure(getValue()).getTime()
                + CONNECTION_EXPIRATION_TIME * 60L * 1000L;
    }

}

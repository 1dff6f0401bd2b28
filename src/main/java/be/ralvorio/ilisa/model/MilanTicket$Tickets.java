/*
 * Constants for a tickets content provider: its content URI, its directory MIME type and the
 * column names of a row that keeps a whole ticket as JSON.
 */
package be.ralvorio.ilisa.model;

import android.net.Uri;
import android.provider.BaseColumns;

public final class MilanTicket$Tickets implements BaseColumns {

    /**
     * Reuses BaseColumns' _ID so the ticket id column is the standard row id column.
     */
    public static final String TICKET_ID = _ID;
    public static final String TICKET_JSON = "json";

    public static final Uri CONTENT_URI = Uri.parse("content://be.ralvorio.ilisa.storage.tickets/tickets");
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.be.nmbs.ilisa.provider.tickets";

    /**
     * The private constructor stops instances, since only the constants are used.
     */
    private MilanTicket$Tickets() {
    }
}

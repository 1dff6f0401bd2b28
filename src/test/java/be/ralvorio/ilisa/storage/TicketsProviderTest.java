/*
 * Checks the tickets content provider through the app's ContentResolver. A row holding only a json
 * column is inserted, queried back and deleted by id. The Uri returned by insert ends in the new
 * row's id, and the delete uses that id as its selection argument.
 */
package be.ralvorio.ilisa.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import be.ralvorio.ilisa.model.Ticket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TicketsProviderTest {

    @Test
    public void storesQueriesAndDeletesATicketRow() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("json", "{\"orderId\":\"AB123\"}");

        // The returned Uri is the content Uri followed by a slash and the row id.
        Uri row = resolver.insert(Ticket.Tickets.CONTENT_URI, values);
        assertTrue(row.toString().startsWith(Ticket.Tickets.CONTENT_URI + "/"));

        try (Cursor c = resolver.query(Ticket.Tickets.CONTENT_URI, new String[]{"_id", "json"}, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("{\"orderId\":\"AB123\"}", c.getString(1));
        }

        // delete reports one removed row, and the later query finds none.
        assertEquals(1, resolver.delete(Ticket.Tickets.CONTENT_URI, "_id = ?", new String[]{row.getLastPathSegment()}));
        try (Cursor c = resolver.query(Ticket.Tickets.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
    }
}

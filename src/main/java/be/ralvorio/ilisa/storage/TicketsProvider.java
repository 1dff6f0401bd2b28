package be.ralvorio.ilisa.storage;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

import be.ralvorio.ilisa.model.Ticket;
import be.ralvorio.ilisa.storage.database.TicketsDatabase;

import java.util.HashMap;

public class TicketsProvider extends ContentProvider {
    public static final String AUTHORITY = "be.ralvorio.ilisa.storage.tickets";
    private static final UriMatcher sUriMatcher;
    private static final int TICKETS = 1;
    private static final int TICKETS_ID = 2;
    private static HashMap<String, String> ticketsProjectionMap;
    private TicketsDatabase mDatabase;

    static {
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // tickets matches the whole table, and tickets/# matches one row by numeric id.
        sUriMatcher.addURI(AUTHORITY, "tickets", TICKETS);
        sUriMatcher.addURI(AUTHORITY, "tickets/#", TICKETS_ID);
        ticketsProjectionMap = new HashMap<>();
        // Only _id and json may be named in a query projection. Any other column name makes the
        // query fail.
        ticketsProjectionMap.put(BaseColumns._ID, BaseColumns._ID);
        ticketsProjectionMap.put("json", "json");
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        SQLiteDatabase db = mDatabase.getWritableDatabase();
        db.beginTransaction();
        int count = db.delete("TICKETS", where(uri, where), whereArgs(uri, whereArgs));
        // The transaction is committed only if rows were deleted; otherwise it rolls back.
        if (count > 0) {
            db.setTransactionSuccessful();
        }
        db.endTransaction();
        // Observers are notified even when nothing was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Only the tickets collection URI has a MIME type here. Any other URI, including
        // tickets/#, throws.
        switch (sUriMatcher.match(uri)) {
            case TICKETS:
                return "vnd.android.cursor.dir/vnd.be.nmbs.ilisa.provider.tickets";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = mDatabase.getWritableDatabase();
        long rowID = db.insert("TICKETS", null, values);
        // SQLiteDatabase.insert returns -1 on failure, so a non-positive id is reported as an
        // SQLException.
        if (rowID > 0) {
            // The returned URI is built from Ticket.Tickets.CONTENT_URI, not from the URI passed
            // in.
            Uri _uri = ContentUris.withAppendedId(Ticket.Tickets.CONTENT_URI, rowID);
            getContext().getContentResolver().notifyChange(_uri, null);
            return _uri;
        }
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public boolean onCreate() {
        mDatabase = new TicketsDatabase(getContext(), null);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("TICKETS");
        qb.setProjectionMap(ticketsProjectionMap);
        SQLiteDatabase db = mDatabase.getReadableDatabase();

        // A tickets/# id restricts the rows to that ticket; selection filters them further.
        Cursor c = qb.query(db, projection, where(uri, selection), whereArgs(uri, selectionArgs), null, null, sortOrder);
        // Lets the cursor be refreshed when notifyChange is called for this URI.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db = mDatabase.getReadableDatabase();
        // Observers are notified, as in insert and delete.
        int count = db.update("TICKETS", values, where(uri, where), whereArgs(uri, whereArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /** The where clause, restricted to the ticket of a tickets/# URI. */
    private static String where(Uri uri, String where) {
        return sUriMatcher.match(uri) == TICKETS_ID ? DatabaseUtils.concatenateWhere(BaseColumns._ID + "=?", where) : where;
    }

    /** The where clause's arguments, with the id of a tickets/# URI first. */
    private static String[] whereArgs(Uri uri, String[] whereArgs) {
        return sUriMatcher.match(uri) == TICKETS_ID
                ? DatabaseUtils.appendSelectionArgs(new String[] {uri.getLastPathSegment()}, whereArgs) : whereArgs;
    }
}

/*
 * Wraps a SQLite database named "ilisa_nmbs" at schema version 1, whose one table stores each
 * ticket as non-null JSON text under an autoincremented id.
 */
package be.ralvorio.ilisa.storage.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TicketsDatabase extends SQLiteOpenHelper {
	public static final String TABLE_TICKETS = "TICKETS";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_JSON = "json";
	/**
	 * Selection clause on the quoted id column with one placeholder, so callers pass exactly one
	 * id as its selection argument.
	 */
	public static final String COLUMN_ID_WHERE = "\"" + COLUMN_ID + "\" = ? ";

	private static final String SQL_CREATE_TABLE = "create table "
			+ TABLE_TICKETS + "(" + COLUMN_ID
			+ " integer primary key autoincrement, " + COLUMN_JSON
			+ " text not null);";

	public TicketsDatabase(Context context, SQLiteDatabase.CursorFactory factory) {
		// Version 1 with onCreate means the table is created only when no database file exists
		// yet.
		super(context, "ilisa_nmbs", factory, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(SQL_CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}

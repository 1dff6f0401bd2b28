package be.ralvorio.ilisa.storage.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Gives access to the shared preferences in which the application stores its
 * key-value pairs.
 * 
 * 
 */
public class NmbsBaseStorage {

	private static final String PREFERENCES_NAME = "be.ralvorio.ilisa."
			+ "tickets.sharedprefs";

	/**
	 * Every storage class in this package shares this one file, so their keys must never collide;
	 * MODE_PRIVATE limits access to this app.
	 */
	public static SharedPreferences getSharedPreferences(Context ctx) {
		return ctx.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

}

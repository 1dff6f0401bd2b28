package be.ralvorio.ilisa.storage.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * This class represents a unique key assigned to an android device.
 * 
 * 
 */

public class UniqueKeyStorage {
	private static final String KEY_UNIQUE_KEY = "be.ralvorio.ilisa.android.unique.key";
	
	/**
	 * Generate a UniqueKey based on the random UUID and store it.
	 * 
	 * @param ctx The current context of the android application.
	 * @return The reset unique key.
	 */
	public static String generateUniqueKey(Context ctx){
		SharedPreferences preferences = NmbsBaseStorage.getSharedPreferences(ctx);
		// Every call replaces any key stored before.
		String toSet = UUID.randomUUID().toString();

		preferences.edit().putString(KEY_UNIQUE_KEY, toSet).commit();
		return toSet;
	}

	/**
	 * Get the current Unique key. If there is no key available,
	 * a random key is returned without being stored.
	 * 
	 * @param ctx The current context of the android application.
	 * @return The unique key which is held in the app.
	 */
	public static String getUniqueKey(Context ctx){
		SharedPreferences preferences = NmbsBaseStorage.getSharedPreferences(ctx);
		// Without a stored key, each call returns a different fresh UUID until generateUniqueKey
		// saves one.
		String toReturn = preferences.getString(KEY_UNIQUE_KEY, UUID.randomUUID().toString());

		return toReturn;
	}
}

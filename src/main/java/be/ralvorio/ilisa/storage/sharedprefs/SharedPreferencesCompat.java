package be.ralvorio.ilisa.storage.sharedprefs;

import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class SharedPreferencesCompat {

	/**
	 * The delimiter itself is stored in the same preferences under this key, defaulting to ",".
	 */
	private static final String KEY_DELIMITER = "com.example.delimiter";

	/**
	 * Retrieve a {@link Set} of {@link String}s from the given
	 * {@link SharedPreferences} under the given key. Note that this does very
	 * much the same as the android-method, but because it can be implemented
	 * with the good old {@link SharedPreferences#getString(String, String)}, we added
	 * an own version of it.
	 * 
	 * @param preference
	 *            The preferences where you want to search in.
	 * @param key
	 *            The key of the set of Strings.
	 * @return The set of strings which has this key.
	 */
	public static Set<String> getStringSet(SharedPreferences preference,
			String key) {
		Set<String> returnValue = new LinkedHashSet<String>();
		String value = preference.getString(key, null);
		// A missing key yields an empty set. A stored empty string, which is what an empty set is
		// saved as, reads back as a set holding one "".
		if (value != null)
			returnValue.addAll(Arrays.asList(value.split(preference.getString(
					KEY_DELIMITER, ","))));

		return returnValue;
	}

	/**
	 * Put a {@link Set} of {@link String}s into the {@link SharedPreferences}
	 * under the given key. Note that this does very much the same as the
	 * android-method, but because it can be implemented with the good old
	 * {@link SharedPreferences#getString(String, String)}, we added an own version of
	 * it.
	 * 
	 * @param preference
	 *            The preferences in which you want to put the set.
	 * @param key
	 *            The key of the set of Strings.
	 * @param toSet
	 *            The set of strings.
	 */
	public static void putStringSet(SharedPreferences preference, String key,
			Set<String> toSet) {
		// Elements containing the delimiter do not survive a round trip: {"a,b","c"} is stored as
		// "a,b,c" and read back as {"a","b","c"}.
		String toPut = StringUtils.join(toSet, preference.getString(
				KEY_DELIMITER, ","));

		SharedPreferences.Editor editor = preference.edit();
		editor.putString(key, toPut);
		editor.commit();
	}

	/**
	 * Change the delimiter of the Sets.
	 * 
	 * @param preference
	 *            The preference in which you want to store it.
	 * @param delimiter
	 *            The delimiter.
	 */
	public static void setStringSetDelimiter(SharedPreferences preference,
			String delimiter) {
		// Already stored sets are not rewritten, so sets saved with the old delimiter are
		// afterwards read with the new one.
		SharedPreferences.Editor editor = preference.edit();
		editor.putString(KEY_DELIMITER, delimiter);
		editor.commit();
	}
}

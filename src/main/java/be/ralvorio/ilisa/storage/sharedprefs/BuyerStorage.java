package be.ralvorio.ilisa.storage.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import be.ralvorio.ilisa.model.Buyer;
import be.ralvorio.ilisa.util.DateUtil;
import be.ralvorio.ilisa.util.DateUtil.DateType;

/**
 * A buyer is an auto-completion database.
 * @see be.ralvorio.ilisa.model.Passenger
 * 
 * 
 */
public class BuyerStorage {

	private final static String KEY_DONT_SHOW_UPGRADEWARNING = "be.ralvorio.ilisa.sharedprefs.buyer.upgrade.warning";

	private final static String KEY_LAST_NAME = "be.ralvorio.ilisa.sharedprefs.buyer.last";
	private final static String KEY_FIRST_NAME = "be.ralvorio.ilisa.sharedprefs.buyer.first";
	private final static String KEY_GENDER = "be.ralvorio.ilisa.sharedprefs.buyer.gender";
	private final static String KEY_EMAIL = "be.ralvorio.ilisa.sharedprefs.buyer.email";
	private final static String KEY_STREET = "be.ralvorio.ilisa.sharedprefs.buyer.street";
	private final static String KEY_HOUSENUMBER = "be.ralvorio.ilisa.sharedprefs.buyer.housenumber";
	private final static String KEY_BOX = "be.ralvorio.ilisa.sharedprefs.buyer.box";
	private final static String KEY_CITY = "be.ralvorio.ilisa.sharedprefs.buyer.city";
	private final static String KEY_POSTALCODE = "be.ralvorio.ilisa.sharedprefs.buyer.postalcode";
	private final static String KEY_TELEPHONE = "be.ralvorio.ilisa.sharedprefs.buyer.telephone";
	private final static String KEY_BIRTHDAY = "be.ralvorio.ilisa.sharedprefs.buyer.birthday";

	public static boolean getUpgradeWarningPref(Context c){
		SharedPreferences sp = NmbsBaseStorage.getSharedPreferences(c);

		// False when the user has never saved a choice.
		return sp.getBoolean(KEY_DONT_SHOW_UPGRADEWARNING, false);
	}

	public static void setSaveUpgradeWarning(Context c, boolean dontShowUpgradeWarning){
		SharedPreferences.Editor edit = NmbsBaseStorage.getSharedPreferences(c).edit();

		edit.putBoolean(KEY_DONT_SHOW_UPGRADEWARNING, dontShowUpgradeWarning);

		// commit writes synchronously on the calling thread.
		edit.commit();
	}

	/**
	 * Get the current (Last saved) buyer.
	 * 
	 * @param c
	 *            The current context.
	 * @return The buyer object.
	 */
	public static Buyer getSavedBuyer(Context c) {
		SharedPreferences sp = NmbsBaseStorage.getSharedPreferences(c);

		// Unset gender reads as true, the same value setSavedBuyer writes from isMale().
		boolean gender = sp.getBoolean(KEY_GENDER, true);
		String firstName = sp.getString(KEY_FIRST_NAME, null);
		String lastName = sp.getString(KEY_LAST_NAME, null);
		String email = sp.getString(KEY_EMAIL, null);
		String birthday = sp.getString(KEY_BIRTHDAY, null);

		// A buyer is returned only when first name, last name and email are all stored; otherwise
		// null. The birthday is not part of this check.
		if(firstName!=null&&lastName!=null&&email!=null){
			return new Buyer(gender, firstName, lastName, email, DateUtil.deformat(birthday, DateType.SHORT).getTime());
		}
		return null;
	}

	/**
	 * Remove the last saved buyer.
	 * 
	 * @param ctx
	 *            A valid context.
	 */
	public static void removeSavedBuyer(Context ctx) {
		// Only the buyer keys are removed. The environment, login, card alias, passengers,
		// unique key and upgrade-warning flag stay in the shared preferences file.
		NmbsBaseStorage.getSharedPreferences(ctx).edit().remove(KEY_GENDER).remove(KEY_FIRST_NAME)
				.remove(KEY_LAST_NAME).remove(KEY_EMAIL).remove(KEY_STREET).remove(KEY_HOUSENUMBER)
				.remove(KEY_BOX).remove(KEY_CITY).remove(KEY_POSTALCODE).remove(KEY_TELEPHONE)
				.remove(KEY_BIRTHDAY).commit();
	}

	/**
	 * Set a buyer to the system.
	 * 
	 * @param ctx
	 *            The current context.
	 * @param buyer
	 *            The buyer you want to save.
	 * 
	 */
	public static void setSavedBuyer(Context ctx, Buyer buyer) {
		SharedPreferences.Editor edit = NmbsBaseStorage
				.getSharedPreferences(ctx).edit();

		edit.putBoolean(KEY_GENDER, buyer.isMale());
		edit.putString(KEY_FIRST_NAME, buyer.getFirstName());
		edit.putString(KEY_LAST_NAME, buyer.getLastName());
		edit.putString(KEY_EMAIL, buyer.getEmail());
		// Written with DateType.SHORT, the same type getSavedBuyer parses with; the two must stay
		// in step.
		edit.putString(KEY_BIRTHDAY, DateUtil.format(buyer.getBirthday(), DateType.SHORT));

		edit.commit();
	}

}

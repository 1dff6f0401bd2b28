package be.ralvorio.ilisa.storage.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.op.android.model.CardBrand;
import com.op.android.model.CardPrototype;

/**
 * This class make it possible to store creditcard data in and retrieve it from threw shared preferences.
 */
public class OgoneStorage {

	/*
	 * Used to store shared preferences about payment used for ogone.
	 */
	private final static String KEY_MASKED_CARD = "be.ralvorio.ilisa.payment.store.maskedcard";
	/**
	 * Stored in the shared NmbsBaseStorage file next to the buyer and environment keys.
	 */
	private final static String KEY_ALIAS = "be.ralvorio.ilisa.payment.store.alias";
	private final static String KEY_CARD_HOLDER = "be.ralvorio.ilisa.payment.store.cardholder";
	private final static String KEY_BRAND = "be.ralvorio.ilisa.payment.store.brand";
	private final static String KEY_EXPIRE_DATE = "be.ralvorio.ilisa.payment.store.expiredate";

	/**
	 * Retrieve the prototype used in a previous transaction. This ideally stores the last card used in the users last session.
	 * @param context reference to the current android context.
	 * @return a CardPrototype matching the stored aliases; its fields are empty if nothing is stored
	 */
	public static CardPrototype getStoredCardProtoype(Context context){
		SharedPreferences pref = NmbsBaseStorage.getSharedPreferences(context);
		// Missing values come back as empty strings rather than null, so callers always get a
		// filled-in prototype.
		CardPrototype returnedPrototype = new CardPrototype();
		returnedPrototype.setAlias(pref.getString(KEY_ALIAS, ""));
		String brand = pref.getString(KEY_BRAND, "");
		if(!brand.isEmpty()){
			returnedPrototype.setBrand(getBrand(brand));
		}else{
			returnedPrototype.setBrandByName(pref.getString(KEY_BRAND, ""));
		}
		returnedPrototype.setCardHolder(pref.getString(KEY_CARD_HOLDER, ""));
		// This is whatever storeAlias received as maskedCard; the full card number is never
		// written by this class.
		returnedPrototype.setCardNumber(pref.getString(KEY_MASKED_CARD, ""));
		returnedPrototype.setExpiryDate(pref.getString(KEY_EXPIRE_DATE, ""));
		return returnedPrototype;
	}

	/**
	 * Matches by name, ignoring case, e.g. "visa" gives VISA. Any other name returns null, so the
	 * prototype's brand is then null.
	 */
	private static CardBrand getBrand(String brand) {
		if(brand.equalsIgnoreCase("MASTER_CARD")){
			return CardBrand.MASTER_CARD;
		} else if(brand.equalsIgnoreCase("VISA")){
			return CardBrand.VISA;
		} else if(brand.equalsIgnoreCase("AMERICAN_EXPRESS")){
			return CardBrand.AMERICAN_EXPRESS;
		}
		return null;
	}

	/**
	 * Stores the given aliases to be retrieved at a later point in time.
	 * @param context reference to the current android context.
	 * @param alias identifier for the card used by ogone.
	 * @param brand to whom the card belongs: {@link com.op.android.model.CardBrand}
	 * @param cardHolder on whose name the card is assigned.
	 * @param maskedCard The card number with some of its numerals hidden.
	 * @param expireDate The expiry date of the card.
	 */
	public static void storeAlias(Context context, String alias, String brand, String cardHolder, String maskedCard, String expireDate) {
		// All five values go into one editor and one commit, so they are stored together or not at
		// all.
		SharedPreferences.Editor preferenceEditor = NmbsBaseStorage.getSharedPreferences(context).edit();
		preferenceEditor.putString(KEY_ALIAS, alias);
		preferenceEditor.putString(KEY_BRAND, brand);
		preferenceEditor.putString(KEY_CARD_HOLDER, cardHolder);
		preferenceEditor.putString(KEY_MASKED_CARD, maskedCard);
		preferenceEditor.putString(KEY_EXPIRE_DATE, expireDate);
		// commit blocks until the write is on disk.
		preferenceEditor.commit();
	}

	/**
	 * Clears all information about credit cards from the user's preferences. 
	 * @param context reference to the current android context.
	 */
	public static void clearCreditCardInfo(Context context) {
		SharedPreferences.Editor preferenceEditor = NmbsBaseStorage.getSharedPreferences(context).edit();
		// Only the card keys are removed; buyer, environment and passenger data in the same file
		// stay.
		preferenceEditor.remove(KEY_ALIAS);
		preferenceEditor.remove(KEY_BRAND);
		preferenceEditor.remove(KEY_CARD_HOLDER);
		preferenceEditor.remove(KEY_MASKED_CARD);
		preferenceEditor.remove(KEY_EXPIRE_DATE);
		// apply updates memory at once and writes to disk in the background.
		preferenceEditor.apply();
	}
}

package de.talnolor.hci.model;

/**
 * The kinds of subscription a channel takes: CON (connections), INTVL (intervals); the names of
 * data.SubscrType.
 */
public enum HCISubscrType {
	CON, INTVL;

	/**
	 * @return the constant of the given name
	 */
	public static HCISubscrType fromValue(String value) {
		return valueOf(value);
	}
}

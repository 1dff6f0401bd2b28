package de.talnolor.hci.model;

/**
 * The kind of a channel option.
 */
public enum HCISubscrChannelOptionType {
	CUSTOMER_TYPE;

	/**
	 * @return the constant of the given name
	 */
	public static HCISubscrChannelOptionType fromValue(String value) {
		return valueOf(value);
	}
}

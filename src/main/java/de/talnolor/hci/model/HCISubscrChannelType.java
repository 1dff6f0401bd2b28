package de.talnolor.hci.model;

/**
 * The kind of a push channel: ANDROID, a device's push token.
 */
public enum HCISubscrChannelType {
	ANDROID;

	/**
	 * @return the constant of the given name
	 */
	public static HCISubscrChannelType fromValue(String value) {
		return valueOf(value);
	}
}

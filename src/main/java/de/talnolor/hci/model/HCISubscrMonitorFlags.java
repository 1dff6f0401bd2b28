package de.talnolor.hci.model;

/**
 * What a subscription watches. The app sends no flag (the server's default), so no constant is
 * named yet.
 */
public enum HCISubscrMonitorFlags {
	;

	/**
	 * @return the constant of the given name
	 */
	public static HCISubscrMonitorFlags fromValue(String value) {
		return valueOf(value);
	}
}

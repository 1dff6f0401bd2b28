package de.talnolor.hci.model;

/**
 * How a message is shown; the app knows no mode beyond the server's default.
 */
public enum HCIMessageDisplayType {
	U
}

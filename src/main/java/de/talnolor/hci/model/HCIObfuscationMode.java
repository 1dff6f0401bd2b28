package de.talnolor.hci.model;

/**
 * Obfuscation of the answer; the app leaves it to the server.
 */
public enum HCIObfuscationMode {
	SERVER_DEFAULT
}

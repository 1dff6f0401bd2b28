package de.talnolor.hci.model;

/**
 * Use of realtime data; the app leaves it to the server.
 */
public enum HCIRTMode {
	SERVER_DEFAULT
}

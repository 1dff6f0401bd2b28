package de.talnolor.hci.model;

/**
 * Request mode of a search on trip.
 */
public enum HCISOTRequestMode {
	UNKNOWN
}

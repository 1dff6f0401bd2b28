package de.talnolor.hci.model;

/**
 * Location mode of a search on trip.
 */
public enum HCISOTMode {
	UNKNOWN
}

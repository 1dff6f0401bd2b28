package de.talnolor.hci.model;

/**
 * Kind of a location: S station, A address, P point of interest.
 */
public enum HCILocationType {
	S, A, P
}

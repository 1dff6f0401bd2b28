package de.talnolor.hci.model;

/**
 * Whether a journey filter keeps (INC) what it matches.
 */
public enum HCIJourneyFilterMode {
	INC
}

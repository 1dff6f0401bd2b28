package de.talnolor.hci.model;

/**
 * What a journey filter tests: PROD, the product class bit mask in its value; PID, a product id.
 */
public enum HCIJourneyFilterType {
	PROD, PID
}

package de.talnolor.hci.model;

/**
 * What a journey filter tests: PROD, the product class bit mask in its value.
 */
public enum HCIJourneyFilterType {
	PROD
}

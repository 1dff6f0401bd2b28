package de.talnolor.hci.model;

/**
 * Whether a subscription notifies (ACTIVE) or is quiet for the rest of the day.
 */
public enum HCISubscrStatus {
	ACTIVE, SNOOZED_TODAY
}

package de.talnolor.hci.model;

/**
 * What a message points to: REM, a remark of the common remark list.
 */
public enum HCIMessageType {
	REM
}

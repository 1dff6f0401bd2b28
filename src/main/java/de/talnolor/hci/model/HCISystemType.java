package de.talnolor.hci.model;

/**
 * The server system a request is meant for.
 */
public enum HCISystemType {
	H
}

package de.talnolor.hci.model;

/**
 * A configuration group of a request (extension only).
 */
public class HCIRequestConfigGroup {
}

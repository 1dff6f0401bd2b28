package de.talnolor.hci.model;

/**
 * Format of a message; the app reads none.
 */
public class HCIMessageFormatType {
}

package de.talnolor.hci.model;

/**
 * Tag of a message; the app reads none.
 */
public class HCIMessageTagType {
}

package de.talnolor.hci.model;

/**
 * Content of a message; the app reads none.
 */
public class HCIMessageContentType {
}

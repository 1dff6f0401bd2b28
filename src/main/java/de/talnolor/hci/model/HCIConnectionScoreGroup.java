package de.talnolor.hci.model;

/**
 * A group of scored connections; the server sends none.
 */
public class HCIConnectionScoreGroup {
}

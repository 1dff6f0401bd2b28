package de.talnolor.hci.model;

/**
 * A colour (r, g, b, a); the app reads none.
 */
public class HCIColor {
}

package de.talnolor.hci.model;

/**
 * Line style of a polyline.
 */
public enum HCIPolylineStyleType {
	SOLID
}

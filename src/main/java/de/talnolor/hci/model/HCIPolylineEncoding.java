package de.talnolor.hci.model;

/**
 * Encoding of polylines: GPA, the encoded polyline algorithm (latitude first, 1e-5 degrees).
 */
public enum HCIPolylineEncoding {
	GPA
}

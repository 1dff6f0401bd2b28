package de.talnolor.hci.model;

/**
 * A section ridden on a journey (JNY) or a change on foot (TRSF).
 */
public enum HCIConSectionType {
	JNY, TRSF
}

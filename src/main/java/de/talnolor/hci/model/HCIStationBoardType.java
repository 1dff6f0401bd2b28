package de.talnolor.hci.model;

/**
 * A departure (DEP) or arrival (ARR) board.
 */
public enum HCIStationBoardType {
	DEP, ARR
}

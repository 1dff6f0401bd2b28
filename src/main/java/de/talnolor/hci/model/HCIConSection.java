package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

/**
 * A section of a connection: a ride on a journey (JNY) or a change (TRSF), from dep to arr.
 */
public class HCIConSection {

	@Expose
	private HCIConSectionType type;
	@Expose
	private HCIJourneyStop dep;
	@Expose
	private HCIJourneyStop arr;
	@Expose
	private HCIJourney jny;

	public HCIConSectionType getType() {
		return type;
	}

	public HCIJourneyStop getDep() {
		return dep;
	}

	public HCIJourneyStop getArr() {
		return arr;
	}

	public HCIJourney getJny() {
		return jny;
	}
}

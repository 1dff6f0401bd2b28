package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

/**
 * Restricts the journeys of an answer, e.g. type PROD, mode INC, value "5": product classes 1 and 4.
 */
public class HCIJourneyFilter {

	@Expose
	private HCIJourneyFilterType type;
	@Expose
	private HCIJourneyFilterMode mode;
	@Expose
	private String value;

	public void setType(HCIJourneyFilterType type) {
		this.type = type;
	}

	public void setMode(HCIJourneyFilterMode mode) {
		this.mode = mode;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

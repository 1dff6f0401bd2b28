package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

/**
 * LOC_MATCH: locations whose names match the input.
 */
public class HCIServiceRequest_LocMatch extends HCIServiceRequest {

	@Expose
	private HCILocInput input;

	public void setInput(HCILocInput input) {
		this.input = input;
	}
}

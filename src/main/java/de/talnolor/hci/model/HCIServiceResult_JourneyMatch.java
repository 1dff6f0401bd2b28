package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * The runs of the trains found (JOURNEY_MATCH), each with all its calls.
 */
public class HCIServiceResult_JourneyMatch extends HCIServiceResult {

	@Expose
	private HCICommon common;
	@Expose
	private List<HCIJourney> jnyL = new ArrayList<>();

	public HCICommon getCommon() {
		return common;
	}

	public List<HCIJourney> getJnyL() {
		return jnyL;
	}
}

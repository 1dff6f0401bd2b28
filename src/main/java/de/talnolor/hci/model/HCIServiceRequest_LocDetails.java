package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * LOC_DETAILS: the lines, fares and external content of locations.
 */
public class HCIServiceRequest_LocDetails extends HCIServiceRequest {

	@Expose
	private List<HCILocation> locL = new ArrayList<>();

	public List<HCILocation> getLocL() {
		return locL;
	}
}

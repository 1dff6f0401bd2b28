package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * The locations found by position (LOC_GEO_POS), nearest first.
 */
public class HCIServiceResult_LocGeoPos extends HCIServiceResult {

	@Expose
	private List<HCILocation> locL = new ArrayList<>();

	public List<HCILocation> getLocL() {
		return locL;
	}
}

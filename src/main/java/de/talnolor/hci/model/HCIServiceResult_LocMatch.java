/*
 * Holds the locations of a name search; locL starts as an empty list, not null.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * The locations found by name (LOC_MATCH).
 */
public class HCIServiceResult_LocMatch extends HCIServiceResult {

	@Expose
	private List<HCILocation> locL = new ArrayList<>();

	public List<HCILocation> getLocL() {
		return locL;
	}
}

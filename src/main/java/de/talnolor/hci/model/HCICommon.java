package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * The tables a result shares among its parts, which refer to their entries by index (locX,
 * prodX, remX, polyX).
 */
public class HCICommon {

	@Expose
	private List<HCILocation> locL = new ArrayList<>();
	@Expose
	private List<HCIProduct> prodL = new ArrayList<>();
	@Expose
	private List<HCIRemark> remL = new ArrayList<>();
	@Expose
	private List<HCIPolyline> polyL = new ArrayList<>();

	public List<HCILocation> getLocL() {
		return locL;
	}

	public List<HCIProduct> getProdL() {
		return prodL;
	}

	public List<HCIRemark> getRemL() {
		return remL;
	}

	public List<HCIPolyline> getPolyL() {
		return polyL;
	}
}

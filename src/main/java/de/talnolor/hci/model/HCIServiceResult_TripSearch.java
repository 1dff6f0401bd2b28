package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of connections (TRIP_SEARCH), with the contexts that fetch the pages around it.
 */
public class HCIServiceResult_TripSearch extends HCIServiceResult {

	@Expose
	private HCICommon common;
	@Expose
	private List<HCIConnection> outConL = new ArrayList<>();
	/** Scroll context to the later connections. */
	@Expose
	private String outCtxScrB;
	/** Scroll context to the earlier connections. */
	@Expose
	private String outCtxScrF;

	public HCICommon getCommon() {
		return common;
	}

	public List<HCIConnection> getOutConL() {
		return outConL;
	}

	public String getOutCtxScrB() {
		return outCtxScrB;
	}

	public String getOutCtxScrF() {
		return outCtxScrF;
	}
}

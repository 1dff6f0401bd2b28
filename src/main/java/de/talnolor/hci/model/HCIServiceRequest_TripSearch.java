/*
 * Builds a trip search. Callers add locations and filters to the lists the getters return, since
 * those lists have no setters, and set either the time fields or a scroll context.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * TRIP_SEARCH: connections between two locations. A scroll context (ctxScr) of an earlier answer
 * takes the place of outDate, outTime and outFrwd.
 */
public class HCIServiceRequest_TripSearch extends HCIServiceRequest {

	/**
	 * Each list starts empty, never null, so callers can add to it straight away.
	 */
	@Expose
	private List<HCILocation> depLocL = new ArrayList<>();
	@Expose
	private List<HCILocation> arrLocL = new ArrayList<>();
	@Expose
	private List<HCIViaLocation> viaLocL = new ArrayList<>();
	@Expose
	private String outDate;
	@Expose
	private String outTime;
	@Expose
	private Boolean outFrwd;
	/**
	 * Comes from outCtxScrB, for later connections, or outCtxScrF, for earlier ones, of an earlier
	 * HCIServiceResult_TripSearch.
	 */
	@Expose
	private String ctxScr;
	/**
	 * Entries such as type PROD with a product class mask restrict which journeys the connections
	 * may use.
	 */
	@Expose
	private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();

	public List<HCILocation> getDepLocL() {
		return depLocL;
	}

	public List<HCILocation> getArrLocL() {
		return arrLocL;
	}

	public List<HCIViaLocation> getViaLocL() {
		return viaLocL;
	}

	public void setOutDate(String outDate) {
		this.outDate = outDate;
	}

	public void setOutTime(String outTime) {
		this.outTime = outTime;
	}

	public void setOutFrwd(Boolean outFrwd) {
		this.outFrwd = outFrwd;
	}

	public void setCtxScr(String ctxScr) {
		this.ctxScr = ctxScr;
	}

	public List<HCIJourneyFilter> getJnyFltrL() {
		return jnyFltrL;
	}
}

/*
 * Describes an interval subscription: the departure and arrival places, vias and journey filters,
 * a start time with its period, the service days and the monitor flags. Every field is filled
 * through its setter, and none is read back here.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

import java.util.List;

/**
 * A subscription to the connections between two places that depart within period minutes from
 * time (HHmmss).
 */
public class HCISubscrIntvl {

	@Expose
	private HCILocation depLoc;
	@Expose
	private HCILocation arrLoc;
	@Expose
	private List<HCILocation> viaLocL;
	@Expose
	private List<HCIJourneyFilter> jnyFltrL;
	@Expose
	private String time;
	@Expose
	private int period;
	@Expose
	private HCISubscrDays serviceDays;
	@Expose
	private List<HCISubscrMonitorFlags> monitorFlags;

	public void setDepLoc(HCILocation depLoc) {
		this.depLoc = depLoc;
	}

	public void setArrLoc(HCILocation arrLoc) {
		this.arrLoc = arrLoc;
	}

	/**
	 * The list is kept by reference, so a caller who edits it afterwards changes what this
	 * subscription holds.
	 */
	public void setViaLocL(List<HCILocation> viaLocL) {
		this.viaLocL = viaLocL;
	}

	public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
		this.jnyFltrL = jnyFltrL;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Being an int, period is 0 until it is set.
	 */
	public void setPeriod(int period) {
		this.period = period;
	}

	public void setServiceDays(HCISubscrDays serviceDays) {
		this.serviceDays = serviceDays;
	}

	public void setMonitorFlags(List<HCISubscrMonitorFlags> monitorFlags) {
		this.monitorFlags = monitorFlags;
	}
}

/*
 * Describes a subscription to one journey between a departure stop and an arrival stop, with their
 * times, the flags to watch, the notification thresholds and the service days. Setters store each
 * value as given, and there are no getters.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

import java.util.List;

/**
 * A subscription to one run of a train between two of its stops.
 */
public class HCISubscrJourney {

	@Expose
	private String jid;
	@Expose
	private HCILocation dLoc;
	@Expose
	private String dTime;
	@Expose
	private HCILocation aLoc;
	@Expose
	private String aTime;
	@Expose
	private List<HCISubscrMonitorFlags> monitorFlags;
	@Expose
	private HCISubscrHysteresisCon hysteresis;
	@Expose
	private HCISubscrDays serviceDays;

	public void setJid(String jid) {
		this.jid = jid;
	}

	public void setDLoc(HCILocation dLoc) {
		this.dLoc = dLoc;
	}

	public void setDTime(String dTime) {
		this.dTime = dTime;
	}

	public void setALoc(HCILocation aLoc) {
		this.aLoc = aLoc;
	}

	public void setATime(String aTime) {
		this.aTime = aTime;
	}

	/**
	 * Stores the caller's list itself rather than a copy, so later edits to it show here.
	 */
	public void setMonitorFlags(List<HCISubscrMonitorFlags> monitorFlags) {
		this.monitorFlags = monitorFlags;
	}

	public void setHysteresis(HCISubscrHysteresisCon hysteresis) {
		this.hysteresis = hysteresis;
	}

	public void setServiceDays(HCISubscrDays serviceDays) {
		this.serviceDays = serviceDays;
	}
}

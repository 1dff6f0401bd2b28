/*
 * Holds a subscription to one connection: the server's reconstruction context, the flags to watch,
 * the notification thresholds and the days. Each setter stores its argument as given, and nothing
 * here reads the fields back.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

import java.util.List;

/**
 * A subscription to one connection, rebuilt by the server from its reconstruction context.
 */
public class HCISubscrCon {

	@Expose
	private String ctxRecon;
	@Expose
	private List<HCISubscrMonitorFlags> monitorFlags;
	@Expose
	private HCISubscrHysteresisCon hysteresis;
	@Expose
	private HCISubscrDays serviceDays;

	public void setCtxRecon(String ctxRecon) {
		this.ctxRecon = ctxRecon;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later edits to that list show here.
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

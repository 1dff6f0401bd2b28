package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * A subscription to the statistics of a region (regExtId) or of the products its journey filters
 * keep.
 */
public class HCISubscrStatistics {

	@Expose
	private String regExtId;
	@Expose
	private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();
	@Expose
	private HCISubscrDays serviceDays;
	@Expose
	private List<HCISubscrMonitorFlags> monitorFlags;

	public void setRegExtId(String regExtId) {
		this.regExtId = regExtId;
	}

	public List<HCIJourneyFilter> getJnyFltrL() {
		return jnyFltrL;
	}

	public void setServiceDays(HCISubscrDays serviceDays) {
		this.serviceDays = serviceDays;
	}

	public void setMonitorFlags(List<HCISubscrMonitorFlags> monitorFlags) {
		this.monitorFlags = monitorFlags;
	}
}

package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

/**
 * JOURNEY_MATCH: the runs of a train given by name or number; without a date the next day it runs.
 */
public class HCIServiceRequest_JourneyMatch extends HCIServiceRequest {

	@Expose
	private String input;
	@Expose
	private String date;
	@Expose
	private String time;
	@Expose
	private HCILocation stbLoc;
	@Expose
	private Integer prodMask;
	@Expose
	private String uicPrefix;

	public void setInput(String input) {
		this.input = input;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setStbLoc(HCILocation stbLoc) {
		this.stbLoc = stbLoc;
	}

	public void setProdMask(Integer prodMask) {
		this.prodMask = prodMask;
	}

	public void setUicPrefix(String uicPrefix) {
		this.uicPrefix = uicPrefix;
	}
}

package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import de.talnolor.gson.annotations.Expose;

/**
 * A journey's call at a location (idx: its place on the journey): scheduled (S) and realtime (R) times as HHmmss and platforms, and whether
 * boarding (dInR) and alighting (aOutR) are allowed and the call is cancelled.
 */
public class HCIJourneyStop {

	@Expose
	private Integer locX;
	@Expose
	private Integer idx;
	@Expose
	private String aTimeS;
	@Expose
	private String aTimeR;
	@Expose
	private String dTimeS;
	@Expose
	private String dTimeR;
	@Expose
	private String aPlatfS;
	@Expose
	private String aPlatfR;
	@Expose
	private String dPlatfS;
	@Expose
	private String dPlatfR;
	@Expose
	@DefaultValue("false")
	private Boolean aCncl = false;
	@Expose
	@DefaultValue("false")
	private Boolean dCncl = false;
	@Expose
	@DefaultValue("true")
	private Boolean aOutR = true;
	@Expose
	@DefaultValue("true")
	private Boolean dInR = true;

	public Integer getLocX() {
		return locX;
	}

	public Integer getIdx() {
		return idx;
	}

	public String getATimeS() {
		return aTimeS;
	}

	public String getATimeR() {
		return aTimeR;
	}

	public String getDTimeS() {
		return dTimeS;
	}

	public String getDTimeR() {
		return dTimeR;
	}

	/**
	 * @return the platform of the arrival (departure): the realtime one if it changed, else the scheduled one
	 */
	public String getAPlatf() {
		return aPlatfR != null ? aPlatfR : aPlatfS;
	}

	public String getDPlatf() {
		return dPlatfR != null ? dPlatfR : dPlatfS;
	}

	public Boolean getACncl() {
		return aCncl;
	}

	public Boolean getDCncl() {
		return dCncl;
	}

	public Boolean getAOutR() {
		return aOutR;
	}

	public Boolean getDInR() {
		return dInR;
	}
}

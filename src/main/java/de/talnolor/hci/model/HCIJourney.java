package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import de.talnolor.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * One run of a train on a date (yyyyMMdd): its product, direction and calls. On a station board,
 * stbStop is its call at the board's station.
 */
public class HCIJourney {

	@Expose
	private Integer prodX;
	@Expose
	private String dirTxt;
	@Expose
	private String date;
	@Expose
	@DefaultValue("false")
	private Boolean isCncl = false;
	@Expose
	private HCIJourneyStop stbStop;
	@Expose
	private List<HCIJourneyStop> stopL = new ArrayList<>();
	@Expose
	private Integer polyX;

	public Integer getProdX() {
		return prodX;
	}

	public String getDirTxt() {
		return dirTxt;
	}

	public String getDate() {
		return date;
	}

	public Boolean getIsCncl() {
		return isCncl;
	}

	public HCIJourneyStop getStbStop() {
		return stbStop;
	}

	public List<HCIJourneyStop> getStopL() {
		return stopL;
	}

	/**
	 * @return the index of the run's line in HCICommon.polyL, or null without one
	 */
	public Integer getPolyX() {
		return polyX;
	}
}

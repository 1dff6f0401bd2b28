package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * STATION_BOARD: the journeys departing from (or arriving at) a station from a date and time on.
 */
public class HCIServiceRequest_StationBoard extends HCIServiceRequest {

	@Expose
	private HCIStationBoardType type;
	@Expose
	private HCILocation stbLoc;
	@Expose
	private String date;
	@Expose
	private String time;
	@Expose
	private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();

	public void setType(HCIStationBoardType type) {
		this.type = type;
	}

	public void setStbLoc(HCILocation stbLoc) {
		this.stbLoc = stbLoc;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public List<HCIJourneyFilter> getJnyFltrL() {
		return jnyFltrL;
	}
}

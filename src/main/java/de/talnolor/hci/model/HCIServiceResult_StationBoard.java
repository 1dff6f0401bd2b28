package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * The journeys of a station board (STATION_BOARD), in time order, each with its call at the station.
 */
public class HCIServiceResult_StationBoard extends HCIServiceResult {

	@Expose
	private HCICommon common;
	@Expose
	private List<HCIJourney> jnyL = new ArrayList<>();

	public HCICommon getCommon() {
		return common;
	}

	public List<HCIJourney> getJnyL() {
		return jnyL;
	}
}

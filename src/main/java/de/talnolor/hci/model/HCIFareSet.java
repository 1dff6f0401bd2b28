package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of fares under one description, such as the single tickets of a connection.
 */
public class HCIFareSet implements Serializable {

	@Expose
	private String desc;
	@Expose
	private List<HCIFare> fareL = new ArrayList<>();

	public String getDesc() {
		return desc;
	}

	public List<HCIFare> getFareL() {
		return fareL;
	}
}

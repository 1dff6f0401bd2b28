package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * One fare: its name, its price in cents of its currency, and the values of each tariff filter it
 * is valid for (filter id to option ids).
 */
public class HCIFare implements Serializable {

	@Expose
	private String name;
	@Expose
	private int prc;
	@Expose
	private String cur;
	@Expose
	private HashMap<String, List<String>> fltr = new HashMap<>();

	public String getName() {
		return name;
	}

	public int getPrc() {
		return prc;
	}

	public String getCur() {
		return cur;
	}

	public HashMap<String, List<String>> getFltr() {
		return fltr;
	}
}

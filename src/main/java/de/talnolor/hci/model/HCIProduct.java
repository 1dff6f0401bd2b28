package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

/**
 * A train or line as passengers see it, e.g. name "IC 1007" of product class 1.
 */
public class HCIProduct {

	@Expose
	private String name;
	@Expose
	private Integer cls;
	@Expose
	private String lineId;
	@Expose
	private HCIColor bg;
	@Expose
	private HCIColor fg;
	@Expose
	private String statTxt;

	public String getName() {
		return name;
	}

	public Integer getCls() {
		return cls;
	}

	public String getLineId() {
		return lineId;
	}

	public HCIColor getBg() {
		return bg;
	}

	public HCIColor getFg() {
		return fg;
	}

	/**
	 * @return the line's current status (disruptions) as text, or null if it runs as planned
	 */
	public String getStatTxt() {
		return statTxt;
	}
}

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

	public String getName() {
		return name;
	}

	public Integer getCls() {
		return cls;
	}
}

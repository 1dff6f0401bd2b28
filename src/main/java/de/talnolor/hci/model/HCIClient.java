/*
 * Describes the sending app to the HCI codec through three exposed fields, which are set through
 * setters and never read back here.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

/**
 * The app that sends a request.
 */
public class HCIClient {

	@Expose
	private String id;
	@Expose
	private String type;
	@Expose
	private Integer v;

	public void setId(String id) {
		this.id = id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setV(Integer v) {
		this.v = v;
	}
}

package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to an HCIRequest: one result frame per request frame, in order.
 */
public class HCIResult {

	@Expose
	private String ver;
	@Expose
	private String lang;
	@Expose
	private String err;
	@Expose
	private List<HCIServiceResultFrame> svcResL = new ArrayList<>();

	public String getErr() {
		return err;
	}

	public List<HCIServiceResultFrame> getSvcResL() {
		return svcResL;
	}
}

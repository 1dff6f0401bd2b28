package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

/**
 * The answer to one request frame: "OK" and the method's result, or an error code and its text.
 * The codec reads res as the result class of meth.
 */
public class HCIServiceResultFrame {

	@Expose
	private HCIServiceMethod meth;
	@Expose
	private String id;
	@Expose
	private String err;
	@Expose
	private String errTxt;
	private HCIServiceResult res;

	public HCIServiceMethod getMeth() {
		return meth;
	}

	public String getErr() {
		return err;
	}

	public String getErrTxt() {
		return errTxt;
	}

	public HCIServiceResult getRes() {
		return res;
	}

	public void setRes(HCIServiceResult res) {
		this.res = res;
	}
}

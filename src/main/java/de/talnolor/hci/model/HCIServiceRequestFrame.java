package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

/**
 * One call of a request: its method, id, configuration and method request.
 */
public class HCIServiceRequestFrame {

	@Expose
	private HCIServiceMethod meth;
	@Expose
	private String id;
	@Expose
	private HCIRequestConfig cfg;
	@Expose
	private HCIServiceRequest req;

	public void setMeth(HCIServiceMethod meth) {
		this.meth = meth;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCfg(HCIRequestConfig cfg) {
		this.cfg = cfg;
	}

	public void setReq(HCIServiceRequest req) {
		this.req = req;
	}
}

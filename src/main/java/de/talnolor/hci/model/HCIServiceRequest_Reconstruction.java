package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

/**
 * RECONSTRUCTION: a connection rebuilt, with current realtime data, from the context it was handed
 * out with.
 */
public class HCIServiceRequest_Reconstruction extends HCIServiceRequest {

	@Expose
	private String ctxRecon;

	public void setCtxRecon(String ctxRecon) {
		this.ctxRecon = ctxRecon;
	}
}

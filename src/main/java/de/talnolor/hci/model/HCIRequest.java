package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * One HCI request: the client and its service request frames, answered in order by an HCIResult.
 */
public class HCIRequest {

	@Expose
	private String ver;
	@Expose
	private String lang;
	@Expose
	private HCIClient client;
	@Expose
	private List<HCIServiceRequestFrame> svcReqL = new ArrayList<>();

	public void setVer(String ver) {
		this.ver = ver;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public void setClient(HCIClient client) {
		this.client = client;
	}

	public List<HCIServiceRequestFrame> getSvcReqL() {
		return svcReqL;
	}
}

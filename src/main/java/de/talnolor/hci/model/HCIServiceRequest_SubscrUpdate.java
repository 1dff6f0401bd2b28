package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

/**
 * SUBSCR_UPDATE: replaces a subscription's content, and sets its status.
 */
public class HCIServiceRequest_SubscrUpdate extends HCIServiceRequest_SubscrCreate {

	@Expose
	private int subscrId;
	@Expose
	private HCISubscrStatus status;

	public void setSubscrId(int subscrId) {
		this.subscrId = subscrId;
	}

	public void setStatus(HCISubscrStatus status) {
		this.status = status;
	}
}

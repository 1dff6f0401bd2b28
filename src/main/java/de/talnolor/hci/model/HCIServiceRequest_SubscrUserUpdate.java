package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

/**
 * SUBSCR_USER_UPDATE: changes a user of the push service.
 */
public class HCIServiceRequest_SubscrUserUpdate extends HCIServiceRequest {

	@Expose
	private String userId;

	public void setUserId(String userId) {
		this.userId = userId;
	}
}

package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

/**
 * SUBSCR_USER_DETAILS: a user of the push service and its channels.
 */
public class HCIServiceRequest_SubscrUserDetails extends HCIServiceRequest {

	@Expose
	private String userId;

	public void setUserId(String userId) {
		this.userId = userId;
	}
}

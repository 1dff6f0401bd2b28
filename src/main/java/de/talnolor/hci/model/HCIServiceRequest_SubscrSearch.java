package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

/**
 * SUBSCR_SEARCH: the subscriptions of a user.
 */
public class HCIServiceRequest_SubscrSearch extends HCIServiceRequest {

	@Expose
	private String userId;

	public void setUserId(String userId) {
		this.userId = userId;
	}
}

/*
 * Names the subscription to end by userId and the subscrId SUBSCR_CREATE returned.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

/**
 * SUBSCR_DELETE: ends a subscription of a user.
 */
public class HCIServiceRequest_SubscrDelete extends HCIServiceRequest {

	@Expose
	private String userId;
	/**
	 * As an int, it holds 0 until set.
	 */
	@Expose
	private int subscrId;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setSubscrId(int subscrId) {
		this.subscrId = subscrId;
	}
}

package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

/**
 * SUBSCR_DETAILS: one subscription of a user, as a channel sees it.
 */
public class HCIServiceRequest_SubscrDetails extends HCIServiceRequest {

	@Expose
	private String userId;
	@Expose
	private Integer subscrId;
	@Expose
	private String channelId;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setSubscrId(Integer subscrId) {
		this.subscrId = subscrId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
}

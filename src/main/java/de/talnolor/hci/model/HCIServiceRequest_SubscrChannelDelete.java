/*
 * Names the channel to remove by userId and the channelId that SUBSCR_CHANNEL_CREATE returned.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

/**
 * SUBSCR_CHANNEL_DELETE: removes a channel of a user.
 */
public class HCIServiceRequest_SubscrChannelDelete extends HCIServiceRequest {

	@Expose
	private String userId;
	@Expose
	private String channelId;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
}

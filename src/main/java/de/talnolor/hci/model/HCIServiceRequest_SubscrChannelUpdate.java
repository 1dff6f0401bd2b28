package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

/**
 * SUBSCR_CHANNEL_UPDATE: replaces a channel of a user, found by its channelId.
 */
public class HCIServiceRequest_SubscrChannelUpdate extends HCIServiceRequest {

	@Expose
	private String userId;
	@Expose
	private HCISubscrChannel channel;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setChannel(HCISubscrChannel channel) {
		this.channel = channel;
	}
}

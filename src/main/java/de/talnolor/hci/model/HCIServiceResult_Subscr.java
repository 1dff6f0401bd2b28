package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

/**
 * The answer of the SUBSCR_* methods: the id of what a create made (userId, channelId or
 * subscrId); empty for the others.
 */
public class HCIServiceResult_Subscr extends HCIServiceResult {

	@Expose
	private String userId;
	@Expose
	private String channelId;
	@Expose
	private Integer subscrId;

	public String getUserId() {
		return userId;
	}

	public String getChannelId() {
		return channelId;
	}

	public Integer getSubscrId() {
		return subscrId;
	}
}

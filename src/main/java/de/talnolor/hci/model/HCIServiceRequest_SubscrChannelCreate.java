/*
 * Collects the fields of a channel create through plain setters; a field never set stays null.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

import java.util.List;

/**
 * SUBSCR_CHANNEL_CREATE: a new channel of a user (a device's push address); answered with its
 * channelId.
 */
public class HCIServiceRequest_SubscrChannelCreate extends HCIServiceRequest {

	/**
	 * The id that SUBSCR_USER_CREATE returned for the user.
	 */
	@Expose
	private String userId;
	@Expose
	private HCISubscrChannelType type;
	@Expose
	private String address;
	@Expose
	private List<HCISubscrType> subscrTypes;
	@Expose
	private String language;
	@Expose
	private List<HCISubscrChannelOption> options;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setType(HCISubscrChannelType type) {
		this.type = type;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so changing that list before the request is sent
	 * changes what is sent.
	 */
	public void setSubscrTypes(List<HCISubscrType> subscrTypes) {
		this.subscrTypes = subscrTypes;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setOptions(List<HCISubscrChannelOption> options) {
		this.options = options;
	}
}

/*
 * Describes a channel for subscription requests. Every field has only a setter and is stored as
 * given, so callers fill in just the fields a request needs.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

import java.util.List;

/**
 * A channel a subscription notifies: by its id alone, or in full when the channel is updated.
 */
public class HCISubscrChannel {

	@Expose
	private String channelId;
	@Expose
	private HCISubscrChannelType type;
	@Expose
	private String address;
	@Expose
	private String name;
	@Expose
	private String language;
	/**
	 * Boxed, so a flag that is never set stays null rather than false.
	 */
	@Expose
	private Boolean active;
	@Expose
	private List<HCISubscrType> subscrTypes;
	@Expose
	private List<HCISubscrChannelOption> options;

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setType(HCISubscrChannelType type) {
		this.type = type;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setActive(Boolean active) {
		this.active = active;
	}

	/**
	 * Like the same setters of a channel create, this one and setOptions keep the caller's list
	 * itself, not a copy.
	 */
	public void setSubscrTypes(List<HCISubscrType> subscrTypes) {
		this.subscrTypes = subscrTypes;
	}

	public void setOptions(List<HCISubscrChannelOption> options) {
		this.options = options;
	}
}

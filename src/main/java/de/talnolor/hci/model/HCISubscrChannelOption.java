package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

/**
 * An option of a channel, e.g. type CUSTOMER_TYPE and its value.
 */
public class HCISubscrChannelOption {

	@Expose
	private HCISubscrChannelOptionType type;
	@Expose
	private String value;

	public void setType(HCISubscrChannelOptionType type) {
		this.type = type;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

/**
 * A subscription to a news feed.
 */
public class HCISubscrRSS {

	@Expose
	private String rssAddress;

	public void setRssAddress(String rssAddress) {
		this.rssAddress = rssAddress;
	}
}

package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

/**
 * A page about a location that the app links to: its title and address.
 */
public class HCIExternalContent {

	@Expose
	private String title;
	@Expose
	private String url;

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}

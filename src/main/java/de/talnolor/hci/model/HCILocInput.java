package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

/**
 * What a location match looks for: a location whose name is the query.
 */
public class HCILocInput {

	@Expose
	private HCILocation loc;

	public void setLoc(HCILocation loc) {
		this.loc = loc;
	}
}

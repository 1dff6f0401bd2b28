package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

/**
 * A location a trip must pass.
 */
public class HCIViaLocation {

	@Expose
	private HCILocation loc;

	public HCILocation getLoc() {
		return loc;
	}

	public void setLoc(HCILocation loc) {
		this.loc = loc;
	}
}

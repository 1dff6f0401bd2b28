package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

/**
 * A circle around a point, of the server's default radius.
 */
public class HCIGeoRing {

	@Expose
	private HCICoord cCrd;

	public void setCCrd(HCICoord cCrd) {
		this.cCrd = cCrd;
	}
}

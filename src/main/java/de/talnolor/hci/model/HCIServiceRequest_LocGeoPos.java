package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

/**
 * LOC_GEO_POS: the stations within a ring, nearest first.
 */
public class HCIServiceRequest_LocGeoPos extends HCIServiceRequest {

	@Expose
	private HCIGeoRing ring;
	@Expose
	private Integer maxLoc;

	public void setRing(HCIGeoRing ring) {
		this.ring = ring;
	}

	public void setMaxLoc(Integer maxLoc) {
		this.maxLoc = maxLoc;
	}
}

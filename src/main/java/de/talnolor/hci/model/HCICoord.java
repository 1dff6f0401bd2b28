package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

/**
 * A point: x is the longitude, y the latitude, both in microdegrees.
 */
public class HCICoord {

	@Expose
	private Integer x;
	@Expose
	private Integer y;

	public HCICoord() {
	}

	public HCICoord(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public Integer getX() {
		return x;
	}

	public Integer getY() {
		return y;
	}
}

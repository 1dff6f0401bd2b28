package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

/**
 * A colour of red, green, blue and alpha (0-255 each).
 */
public class HCIColor {

	@Expose
	private int r;
	@Expose
	private int g;
	@Expose
	private int b;
	@Expose
	private int a = 255;

	/**
	 * @return the colour as an Android colour int
	 */
	public int toArgb() {
		return a << 24 | r << 16 | g << 8 | b;
	}
}

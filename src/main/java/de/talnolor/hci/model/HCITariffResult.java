package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The fares of a connection or location; read by the tariff screens. It is kept with the
 * connection, so it is serializable.
 */
public class HCITariffResult implements Serializable {

	@Expose
	private List<HCIFareSet> fareSetL = new ArrayList<>();

	public List<HCIFareSet> getFareSetL() {
		return fareSetL;
	}
}

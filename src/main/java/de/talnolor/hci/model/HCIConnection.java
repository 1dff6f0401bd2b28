package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * A connection on a date (yyyyMMdd), with the context (ctxRecon) that rebuilds it later.
 */
public class HCIConnection {

	@Expose
	private String date;
	@Expose
	private String ctxRecon;
	@Expose
	private HCIJourneyStop dep;
	@Expose
	private List<HCIConSection> secL = new ArrayList<>();
	@Expose
	private List<HCIMessage> msgL = new ArrayList<>();
	@Expose
	private HCITariffResult trfRes;

	public String getDate() {
		return date;
	}

	public String getCtxRecon() {
		return ctxRecon;
	}

	public HCIJourneyStop getDep() {
		return dep;
	}

	public List<HCIConSection> getSecL() {
		return secL;
	}

	public List<HCIMessage> getMsgL() {
		return msgL;
	}

	/**
	 * @return the fares of the connection, or null if the server sent none
	 */
	public HCITariffResult getTrfRes() {
		return trfRes;
	}
}

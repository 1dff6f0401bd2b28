package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * The details of the requested locations (LOC_DETAILS): each location refers to its lines in
 * common.prodL by pRefL.
 */
public class HCIServiceResult_LocDetails extends HCIServiceResult {

	@Expose
	private HCICommon common = new HCICommon();
	@Expose
	private List<HCILocation> locL = new ArrayList<>();
	@Expose
	private HCITariffResult trfRes;
	@Expose
	private HCIExternalContent extCont;

	public HCICommon getCommon() {
		return common;
	}

	public List<HCILocation> getLocL() {
		return locL;
	}

	public HCITariffResult getTrfRes() {
		return trfRes;
	}

	public HCIExternalContent getExtCont() {
		return extCont;
	}
}

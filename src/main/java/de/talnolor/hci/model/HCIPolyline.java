/*
 * Holds one HCIPolyline as a plain bean of @Expose fields, with get/set pairs that store and
 * return references unchecked and uncopied. Three lists start empty, dim starts at 2 and sty at
 * SOLID, matching their @DefaultValue strings. The five crdEnc strings, bg, brd, icoX and delta
 * start as null.
 */
package de.talnolor.hci.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.gson.annotations.DefaultValue;
import de.talnolor.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIPolyline {

	@Expose
	private List<HCIAnnotationSegment> annoL = new ArrayList<>();
	@Expose
	private HCIColor bg;
	@Expose
	private HCIColor brd;
	/**
	 * crdNumL and ppLocRefL, like annoL, start as empty ArrayLists whose getters return the live
	 * list, so a caller that adds to one changes this object.
	 */
	@Expose
	private List<Integer> crdNumL = new ArrayList<>();
	@Expose
	private List<HCIPolyPointLocationRef> ppLocRefL = new ArrayList<>();
	@Expose
	private String crdEncDist;
	@Expose
	private String crdEncF;
	@Expose
	private String crdEncS;
	@Expose
	private String crdEncYX;
	@Expose
	private String crdEncZ;
	@Expose
	private Boolean delta;
	@Expose
	@DefaultValue("2")
	private Integer dim = 2;
	@Expose
	private Integer icoX;
	@Expose
	@DefaultValue("SOLID")
	private HCIPolylineStyleType sty = HCIPolylineStyleType.SOLID;

	public List<HCIAnnotationSegment> getAnnoL() {
		return annoL;
	}

	public void setAnnoL(final List<HCIAnnotationSegment> annoL) {
		this.annoL = annoL;
	}

	@Nullable
	public HCIColor getBg() {
		return bg;
	}

	public void setBg(final HCIColor bg) {
		this.bg = bg;
	}

	@Nullable
	public HCIColor getBrd() {
		return brd;
	}

	public void setBrd(final HCIColor brd) {
		this.brd = brd;
	}

	public List<Integer> getCrdNumL() {
		return crdNumL;
	}

	public void setCrdNumL(final List<Integer> crdNumL) {
		this.crdNumL = crdNumL;
	}

	public List<HCIPolyPointLocationRef> getPpLocRefL() {
		return ppLocRefL;
	}

	public void setPpLocRefL(final List<HCIPolyPointLocationRef> ppLocRefL) {
		this.ppLocRefL = ppLocRefL;
	}

	@Nullable
	public String getCrdEncDist() {
		return crdEncDist;
	}

	public void setCrdEncDist(final String crdEncDist) {
		this.crdEncDist = crdEncDist;
	}

	@Nullable
	public String getCrdEncF() {
		return crdEncF;
	}

	public void setCrdEncF(final String crdEncF) {
		this.crdEncF = crdEncF;
	}

	@Nullable
	public String getCrdEncS() {
		return crdEncS;
	}

	public void setCrdEncS(final String crdEncS) {
		this.crdEncS = crdEncS;
	}

	@Nullable
	public String getCrdEncYX() {
		return crdEncYX;
	}

	public void setCrdEncYX(final String crdEncYX) {
		this.crdEncYX = crdEncYX;
	}

	@Nullable
	public String getCrdEncZ() {
		return crdEncZ;
	}

	public void setCrdEncZ(final String crdEncZ) {
		this.crdEncZ = crdEncZ;
	}

	public Boolean getDelta() {
		return delta;
	}

	public void setDelta(@NonNull final Boolean delta) {
		this.delta = delta;
	}

	public Integer getDim() {
		return dim;
	}

	public void setDim(final Integer dim) {
		this.dim = dim;
	}

	@Nullable
	public Integer getIcoX() {
		return icoX;
	}

	public void setIcoX(final Integer icoX) {
		this.icoX = icoX;
	}

	public HCIPolylineStyleType getSty() {
		return sty;
	}

	public void setSty(final HCIPolylineStyleType sty) {
		this.sty = sty;
	}

}

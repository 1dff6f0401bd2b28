/*
 * Holds one HCIRequestConfig as a plain bean of @Expose fields, with get/set pairs that store and
 * return references without checks. Six fields start with values that match their @DefaultValue
 * strings: annoCtx 0, baimInfo false, obfusMode and rtMode SERVER_DEFAULT, polyEnc GPA and system
 * H. cfgGrpL starts as an empty list. Each String field starts null, and its getter is marked
 * @Nullable.
 */
package de.talnolor.hci.model;

import android.support.annotation.Nullable;

import de.talnolor.gson.annotations.DefaultValue;
import de.talnolor.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;

import java.util.ArrayList;
import java.util.List;

public class HCIRequestConfig {

	@DefaultValue("0")
	@Expose
	private Integer annoCtx = 0;
	@DefaultValue("false")
	@Expose
	private Boolean baimInfo = false;
	@Expose
	@Extension({ "DBNETZZUGRADAR.1",
	        "DBNETZZUGRADAR.2" })
	private String cfgHash;
	@Expose
	@Extension({ "DBNETZZUGRADAR.1",
	        "DBNETZZUGRADAR.2" })
	private String cfgString;
	/**
	 * Starts as an empty ArrayList. getCfgGrpL returns this same list, so additions through it
	 * change this config, and setCfgGrpL(null) makes the getter return null.
	 */
	@Expose
	@Extension({ "DBNETZZUGRADAR.1",
	        "DBNETZZUGRADAR.2" })
	private List<HCIRequestConfigGroup> cfgGrpL = new ArrayList<>();
	@Expose
	private String crdSys;
	@Expose
	@Extension({ "DB.R16.06.a",
	        "DB.R16.08.a",
	        "DB.R16.10.a",
	        "DB.R16.12.a",
	        "DB.R17.08.a",
	        "DB.R17.10.a",
	        "DB.R18.04.a",
	        "DB.R18.04.b" })
	private String fareAuthorityID;
	@Expose
	private String layer;
	/**
	 * Each enum field here starts at a named constant, so a fresh config never holds null for it.
	 * None of the setters rejects null, though, so a null argument removes that guarantee.
	 */
	@DefaultValue("SERVER_DEFAULT")
	@Expose
	private HCIObfuscationMode obfusMode = HCIObfuscationMode.SERVER_DEFAULT;
	@DefaultValue("GPA")
	@Expose
	private HCIPolylineEncoding polyEnc = HCIPolylineEncoding.GPA;
	@DefaultValue("SERVER_DEFAULT")
	@Expose
	private HCIRTMode rtMode = HCIRTMode.SERVER_DEFAULT;
	@DefaultValue("H")
	@Expose
	private HCISystemType system = HCISystemType.H;
	@Expose
	@Extension({ "DBNETZZUGRADAR.1",
	        "DBNETZZUGRADAR.2" })
	private String validDate;

	public List<HCIRequestConfigGroup> getCfgGrpL() {
		return cfgGrpL;
	}

	public void setCfgGrpL(final List<HCIRequestConfigGroup> cfgGrpL) {
		this.cfgGrpL = cfgGrpL;
	}

	/**
	 * annoCtx and baimInfo are boxed types, so after a setter receives null, unboxing the result
	 * into int or boolean throws NullPointerException.
	 */
	public Integer getAnnoCtx() {
		return annoCtx;
	}

	public void setAnnoCtx(final Integer annoCtx) {
		this.annoCtx = annoCtx;
	}

	public Boolean getBaimInfo() {
		return baimInfo;
	}

	public void setBaimInfo(final Boolean baimInfo) {
		this.baimInfo = baimInfo;
	}

	@Nullable
	public String getCfgHash() {
		return cfgHash;
	}

	public void setCfgHash(final String cfgHash) {
		this.cfgHash = cfgHash;
	}

	@Nullable
	public String getCfgString() {
		return cfgString;
	}

	public void setCfgString(final String cfgString) {
		this.cfgString = cfgString;
	}

	@Nullable
	public String getCrdSys() {
		return crdSys;
	}

	public void setCrdSys(final String crdSys) {
		this.crdSys = crdSys;
	}

	@Nullable
	public String getFareAuthorityID() {
		return fareAuthorityID;
	}

	public void setFareAuthorityID(final String fareAuthorityID) {
		this.fareAuthorityID = fareAuthorityID;
	}

	@Nullable
	public String getLayer() {
		return layer;
	}

	public void setLayer(final String layer) {
		this.layer = layer;
	}

	public HCIObfuscationMode getObfusMode() {
		return obfusMode;
	}

	public void setObfusMode(final HCIObfuscationMode obfusMode) {
		this.obfusMode = obfusMode;
	}

	public HCIPolylineEncoding getPolyEnc() {
		return polyEnc;
	}

	public void setPolyEnc(final HCIPolylineEncoding polyEnc) {
		this.polyEnc = polyEnc;
	}

	public HCIRTMode getRtMode() {
		return rtMode;
	}

	public void setRtMode(final HCIRTMode rtMode) {
		this.rtMode = rtMode;
	}

	public HCISystemType getSystem() {
		return system;
	}

	public void setSystem(final HCISystemType system) {
		this.system = system;
	}

	@Nullable
	public String getValidDate() {
		return validDate;
	}

	public void setValidDate(final String validDate) {
		this.validDate = validDate;
	}

}

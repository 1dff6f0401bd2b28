/*
 * Holds one HCISOTContext as a plain bean whose twelve fields all carry @Expose and the same
 * twelve-entry @Extension identifier list. Only locMode and reqMode start with values, both
 * UNKNOWN and matching their @DefaultValue strings. The other ten start null, and their getters
 * are marked @Nullable. Each setter stores its argument as given, with no parsing of the date and
 * time strings and no range check on the Integer fields.
 */
package de.talnolor.hci.model;

import android.support.annotation.Nullable;

import de.talnolor.gson.annotations.DefaultValue;
import de.talnolor.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;

public class HCISOTContext {

	/**
	 * calcDate and calcTime are kept as two separate raw strings, and either may be null without
	 * the other. A caller needing a single point in time must combine and parse them itself.
	 */
	@Expose
	@Extension({ "DB.R15.04.a",
	        "DB.R15.06.a",
	        "DB.R15.12.a",
	        "DB.R15.12.b",
	        "DB.R16.06.a",
	        "DB.R16.08.a",
	        "DB.R16.10.a",
	        "DB.R16.12.a",
	        "DB.R17.08.a",
	        "DB.R17.10.a",
	        "DB.R18.04.a",
	        "DB.R18.04.b" })
	private String calcDate;
	@Expose
	@Extension({ "DB.R15.04.a",
	        "DB.R15.06.a",
	        "DB.R15.12.a",
	        "DB.R15.12.b",
	        "DB.R16.06.a",
	        "DB.R16.08.a",
	        "DB.R16.10.a",
	        "DB.R16.12.a",
	        "DB.R17.08.a",
	        "DB.R17.10.a",
	        "DB.R18.04.a",
	        "DB.R18.04.b" })
	private String calcTime;
	/**
	 * cnLocX, ctLocX, ctSectX, pLocX and sectX are boxed Integers, so an absent value stays null
	 * rather than 0. Unboxing one into an int without a null check throws NullPointerException.
	 */
	@Expose
	@Extension({ "DB.R15.04.a",
	        "DB.R15.06.a",
	        "DB.R15.12.a",
	        "DB.R15.12.b",
	        "DB.R16.06.a",
	        "DB.R16.08.a",
	        "DB.R16.10.a",
	        "DB.R16.12.a",
	        "DB.R17.08.a",
	        "DB.R17.10.a",
	        "DB.R18.04.a",
	        "DB.R18.04.b" })
	private Integer cnLocX;
	@Expose
	@Extension({ "DB.R15.04.a",
	        "DB.R15.06.a",
	        "DB.R15.12.a",
	        "DB.R15.12.b",
	        "DB.R16.06.a",
	        "DB.R16.08.a",
	        "DB.R16.10.a",
	        "DB.R16.12.a",
	        "DB.R17.08.a",
	        "DB.R17.10.a",
	        "DB.R18.04.a",
	        "DB.R18.04.b" })
	private Integer ctLocX;
	@Expose
	@Extension({ "DB.R15.04.a",
	        "DB.R15.06.a",
	        "DB.R15.12.a",
	        "DB.R15.12.b",
	        "DB.R16.06.a",
	        "DB.R16.08.a",
	        "DB.R16.10.a",
	        "DB.R16.12.a",
	        "DB.R17.08.a",
	        "DB.R17.10.a",
	        "DB.R18.04.a",
	        "DB.R18.04.b" })
	private Integer ctSectX;
	/**
	 * jid and masterCon are plain strings passed through unchanged by their accessors; nothing
	 * here ties one to the other.
	 */
	@Expose
	@Extension({ "DB.R15.04.a",
	        "DB.R15.06.a",
	        "DB.R15.12.a",
	        "DB.R15.12.b",
	        "DB.R16.06.a",
	        "DB.R16.08.a",
	        "DB.R16.10.a",
	        "DB.R16.12.a",
	        "DB.R17.08.a",
	        "DB.R17.10.a",
	        "DB.R18.04.a",
	        "DB.R18.04.b" })
	private String jid;
	/**
	 * Defaults to HCISOTMode.UNKNOWN so that getLocMode does not return null on a fresh object;
	 * reqMode is handled the same way with HCISOTRequestMode.UNKNOWN.
	 */
	@Expose
	@DefaultValue("UNKNOWN")
	@Extension({ "DB.R15.04.a",
	        "DB.R15.06.a",
	        "DB.R15.12.a",
	        "DB.R15.12.b",
	        "DB.R16.06.a",
	        "DB.R16.08.a",
	        "DB.R16.10.a",
	        "DB.R16.12.a",
	        "DB.R17.08.a",
	        "DB.R17.10.a",
	        "DB.R18.04.a",
	        "DB.R18.04.b" })
	private HCISOTMode locMode = HCISOTMode.UNKNOWN;
	@Expose
	@Extension({ "DB.R15.04.a",
	        "DB.R15.06.a",
	        "DB.R15.12.a",
	        "DB.R15.12.b",
	        "DB.R16.06.a",
	        "DB.R16.08.a",
	        "DB.R16.10.a",
	        "DB.R16.12.a",
	        "DB.R17.08.a",
	        "DB.R17.10.a",
	        "DB.R18.04.a",
	        "DB.R18.04.b" })
	private String masterCon;
	@Expose
	@Extension({ "DB.R15.04.a",
	        "DB.R15.06.a",
	        "DB.R15.12.a",
	        "DB.R15.12.b",
	        "DB.R16.06.a",
	        "DB.R16.08.a",
	        "DB.R16.10.a",
	        "DB.R16.12.a",
	        "DB.R17.08.a",
	        "DB.R17.10.a",
	        "DB.R18.04.a",
	        "DB.R18.04.b" })
	private Integer pLocX;
	@Expose
	@DefaultValue("UNKNOWN")
	@Extension({ "DB.R15.04.a",
	        "DB.R15.06.a",
	        "DB.R15.12.a",
	        "DB.R15.12.b",
	        "DB.R16.06.a",
	        "DB.R16.08.a",
	        "DB.R16.10.a",
	        "DB.R16.12.a",
	        "DB.R17.08.a",
	        "DB.R17.10.a",
	        "DB.R18.04.a",
	        "DB.R18.04.b" })
	private HCISOTRequestMode reqMode = HCISOTRequestMode.UNKNOWN;
	@Expose
	@Extension({ "DB.R15.04.a",
	        "DB.R15.06.a",
	        "DB.R15.12.a",
	        "DB.R15.12.b",
	        "DB.R16.06.a",
	        "DB.R16.08.a",
	        "DB.R16.10.a",
	        "DB.R16.12.a",
	        "DB.R17.08.a",
	        "DB.R17.10.a",
	        "DB.R18.04.a",
	        "DB.R18.04.b" })
	private Integer sectX;
	/**
	 * Like the other non-enum fields, tName is null until setTName is called, and no accessor here
	 * derives it from another field.
	 */
	@Expose
	@Extension({ "DB.R15.04.a",
	        "DB.R15.06.a",
	        "DB.R15.12.a",
	        "DB.R15.12.b",
	        "DB.R16.06.a",
	        "DB.R16.08.a",
	        "DB.R16.10.a",
	        "DB.R16.12.a",
	        "DB.R17.08.a",
	        "DB.R17.10.a",
	        "DB.R18.04.a",
	        "DB.R18.04.b" })
	private String tName;

	@Nullable
	public String getCalcDate() {
		return calcDate;
	}

	public void setCalcDate(final String calcDate) {
		this.calcDate = calcDate;
	}

	@Nullable
	public String getCalcTime() {
		return calcTime;
	}

	public void setCalcTime(final String calcTime) {
		this.calcTime = calcTime;
	}

	@Nullable
	public Integer getCnLocX() {
		return cnLocX;
	}

	public void setCnLocX(final Integer cnLocX) {
		this.cnLocX = cnLocX;
	}

	@Nullable
	public Integer getCtLocX() {
		return ctLocX;
	}

	public void setCtLocX(final Integer ctLocX) {
		this.ctLocX = ctLocX;
	}

	@Nullable
	public Integer getCtSectX() {
		return ctSectX;
	}

	public void setCtSectX(final Integer ctSectX) {
		this.ctSectX = ctSectX;
	}

	@Nullable
	public String getJid() {
		return jid;
	}

	public void setJid(final String jid) {
		this.jid = jid;
	}

	public HCISOTMode getLocMode() {
		return locMode;
	}

	public void setLocMode(final HCISOTMode locMode) {
		this.locMode = locMode;
	}

	@Nullable
	public String getMasterCon() {
		return masterCon;
	}

	public void setMasterCon(final String masterCon) {
		this.masterCon = masterCon;
	}

	@Nullable
	public Integer getPLocX() {
		return pLocX;
	}

	public void setPLocX(final Integer pLocX) {
		this.pLocX = pLocX;
	}

	/**
	 * Same rule as getLocMode: non-null only while no caller has passed null to setReqMode.
	 */
	public HCISOTRequestMode getReqMode() {
		return reqMode;
	}

	public void setReqMode(final HCISOTRequestMode reqMode) {
		this.reqMode = reqMode;
	}

	@Nullable
	public Integer getSectX() {
		return sectX;
	}

	public void setSectX(final Integer sectX) {
		this.sectX = sectX;
	}

	@Nullable
	public String getTName() {
		return tName;
	}

	public void setTName(final String tName) {
		this.tName = tName;
	}

}

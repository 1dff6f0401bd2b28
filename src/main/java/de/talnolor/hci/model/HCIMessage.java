/*
 * Holds one HCIMessage as a plain bean of @Expose fields, each with a get/set pair that only reads
 * or replaces the field, with no checks and no copying. Fields without an initializer start as
 * null, and their getters are marked @Nullable; getType is the exception, returning null until
 * setType is called.
 */
package de.talnolor.hci.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.gson.annotations.DefaultValue;
import de.talnolor.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;

import java.util.ArrayList;
import java.util.List;

public class HCIMessage {

	/**
	 * The three list fields start as empty ArrayLists, so a fresh object never returns null from
	 * their getters. Each getter hands out the stored list itself, so a caller that adds to it
	 * changes this message. Passing null to a setter replaces the empty default with null.
	 */
	@Expose
	private List<HCIMessageContentType> cntL = new ArrayList<>();
	@Expose
	private List<HCIMessageFormatType> frmL = new ArrayList<>();
	@Expose
	private List<HCIMessageTagType> tagL = new ArrayList<>();
	@Expose
	private HCIColor txtC;
	@Expose
	@DefaultValue("U")
	private HCIMessageDisplayType dspl = HCIMessageDisplayType.U;
	@Expose
	private Integer extCX;
	@Expose
	private Integer fLocX;
	@Expose
	@Extension({ "DB.R15.12.b",
	        "DB.R16.06.a",
	        "DB.R16.08.a",
	        "DB.R16.10.a",
	        "DB.R16.12.a",
	        "DB.R17.08.a",
	        "DB.R17.10.a",
	        "DB.R18.04.a",
	        "DB.R18.04.b" })
	private Integer fIdx;
	@Expose
	private Integer himX;
	@Expose
	@DefaultValue("0")
	private Integer minor = 0;
	@Expose
	@DefaultValue("true")
	private Boolean persist = true;
	@Expose
	@DefaultValue("0")
	private Integer prio = 0;
	@Expose
	private Integer remX;
	@Expose
	@DefaultValue("30000")
	private Integer sort = 30000;
	@Expose
	private Integer tLocX;
	@Expose
	@Extension({ "DB.R15.12.b",
	        "DB.R16.06.a",
	        "DB.R16.08.a",
	        "DB.R16.10.a",
	        "DB.R16.12.a",
	        "DB.R17.08.a",
	        "DB.R17.10.a",
	        "DB.R18.04.a",
	        "DB.R18.04.b" })
	private Integer tIdx;
	@Expose
	private HCIMessageType type;

	public List<HCIMessageContentType> getCntL() {
		return cntL;
	}

	public void setCntL(final List<HCIMessageContentType> cntL) {
		this.cntL = cntL;
	}

	public List<HCIMessageFormatType> getFrmL() {
		return frmL;
	}

	public void setFrmL(final List<HCIMessageFormatType> frmL) {
		this.frmL = frmL;
	}

	public List<HCIMessageTagType> getTagL() {
		return tagL;
	}

	public void setTagL(final List<HCIMessageTagType> tagL) {
		this.tagL = tagL;
	}

	@Nullable
	public HCIColor getTxtC() {
		return txtC;
	}

	public void setTxtC(final HCIColor txtC) {
		this.txtC = txtC;
	}

	public HCIMessageDisplayType getDspl() {
		return dspl;
	}

	public void setDspl(final HCIMessageDisplayType dspl) {
		this.dspl = dspl;
	}

	@Nullable
	public Integer getExtCX() {
		return extCX;
	}

	public void setExtCX(final Integer extCX) {
		this.extCX = extCX;
	}

	@Nullable
	public Integer getFIdx() {
		return fIdx;
	}

	public void setFIdx(final Integer fIdx) {
		this.fIdx = fIdx;
	}

	@Nullable
	public Integer getFLocX() {
		return fLocX;
	}

	public void setFLocX(final Integer fLocX) {
		this.fLocX = fLocX;
	}

	@Nullable
	public Integer getHimX() {
		return himX;
	}

	public void setHimX(final Integer himX) {
		this.himX = himX;
	}

	/**
	 * Although minor starts at 0, setMinor accepts null without a check, so this getter can return
	 * null after such a call.
	 */
	public Integer getMinor() {
		return minor;
	}

	public void setMinor(final Integer minor) {
		this.minor = minor;
	}

	public Boolean getPersist() {
		return persist;
	}

	public void setPersist(final Boolean persist) {
		this.persist = persist;
	}

	public Integer getPrio() {
		return prio;
	}

	public void setPrio(final Integer prio) {
		this.prio = prio;
	}

	@Nullable
	public Integer getRemX() {
		return remX;
	}

	public void setRemX(final Integer remX) {
		this.remX = remX;
	}

	public Integer getSort() {
		return sort;
	}

	public void setSort(final Integer sort) {
		this.sort = sort;
	}

	@Nullable
	public Integer getTIdx() {
		return tIdx;
	}

	public void setTIdx(final Integer tIdx) {
		this.tIdx = tIdx;
	}

	@Nullable
	public Integer getTLocX() {
		return tLocX;
	}

	public void setTLocX(final Integer tLocX) {
		this.tLocX = tLocX;
	}

	public HCIMessageType getType() {
		return type;
	}

	public void setType(@NonNull final HCIMessageType type) {
		this.type = type;
	}

}

/*
 * Holds one HCIRemark as a plain bean of @Expose fields, with get/set pairs that neither check nor
 * copy values. isImp, prio and type start at false, 100 and U, matching their @DefaultValue
 * strings. Every other field starts null, and its getter is marked @Nullable.
 */
package de.talnolor.hci.model;

import android.support.annotation.Nullable;

import de.talnolor.gson.annotations.DefaultValue;
import de.talnolor.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;

public class HCIRemark {

	@Expose
	private String code;
	@Expose
	@Extension({ "SAM.3.0" })
	@DefaultValue("false")
	private Boolean isImp = false;
	@Expose
	private String jid;
	@Expose
	@DefaultValue("100")
	private Integer prio = 100;
	@Expose
	@Extension({ "DB.R15.06.a",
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
	private Integer sIdx;
	@Expose
	private String txtN;
	@Expose
	private String txtS;
	@Expose
	private String txtL;
	@Expose
	@DefaultValue("U")
	private HCIRemarkType type = HCIRemarkType.U;

	@Expose
	private Integer icoX;

	@Expose
	private String url;

	@Nullable
	public String getCode() {
		return code;
	}

	public void setCode(final String code) {
		this.code = code;
	}

	@Nullable
	public Integer getIcoX() {
		return icoX;
	}

	public void setIcoX(final Integer icoX) {
		this.icoX = icoX;
	}

	/**
	 * Returns false on a fresh object, but setIsImp accepts null, after which unboxing the result
	 * throws NullPointerException.
	 */
	public Boolean getIsImp() {
		return isImp;
	}

	public void setIsImp(final Boolean isImp) {
		this.isImp = isImp;
	}

	@Nullable
	public String getJid() {
		return jid;
	}

	public void setJid(final String jid) {
		this.jid = jid;
	}

	public Integer getPrio() {
		return prio;
	}

	public void setPrio(final Integer prio) {
		this.prio = prio;
	}

	@Nullable
	public Integer getSIdx() {
		return sIdx;
	}

	public void setSIdx(final Integer sIdx) {
		this.sIdx = sIdx;
	}

	@Nullable
	public String getTxtL() {
		return txtL;
	}

	public void setTxtL(final String txtL) {
		this.txtL = txtL;
	}

	@Nullable
	public String getTxtN() {
		return txtN;
	}

	public void setTxtN(final String txtN) {
		this.txtN = txtN;
	}

	@Nullable
	public String getTxtS() {
		return txtS;
	}

	public void setTxtS(final String txtS) {
		this.txtS = txtS;
	}

	public HCIRemarkType getType() {
		return type;
	}

	public void setType(final HCIRemarkType type) {
		this.type = type;
	}

	@Nullable
	public String getUrl() {
		return url;
	}

	public void setUrl(final String url) {
		this.url = url;
	}

}

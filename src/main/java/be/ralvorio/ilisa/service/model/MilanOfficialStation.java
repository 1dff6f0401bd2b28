/*
 * Serializable station with an id and a name in four languages. getName selects one name by
 * language code, and the public fields and accessors share the same values.
 */
package be.ralvorio.ilisa.service.model;

import be.ralvorio.ilisa.util.LanguageUtil.LanguageCode;

import java.io.Serializable;

public class MilanOfficialStation implements Serializable {
	
	public String id;
	public String nameDE;
	public String nameEN;
	public String nameFR;
	public String nameNL;

	public String getId() {
		return id;
	}

	/**
	 * DUTCH returns nameNL, FRENCH returns nameFR and GERMAN returns nameDE. Any other code, or
	 * null, returns nameEN. There is no fallback across languages, so a name that was never set
	 * comes back as null.
	 */
	public String getName(LanguageCode language) {
		if (LanguageCode.DUTCH == language) {
			return nameNL;
		} else if (LanguageCode.FRENCH == language) {
			return nameFR;
		} else if (LanguageCode.GERMAN == language) {
			return nameDE;
		}
		return nameEN;
	}

	public String getNameDE() {
		return nameDE;
	}

	public String getNameEN() {
		return nameEN;
	}

	public String getNameFR() {
		return nameFR;
	}

	public String getNameNL() {
		return nameNL;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNameDE(String nameDE) {
		this.nameDE = nameDE;
	}

	public void setNameEN(String nameEN) {
		this.nameEN = nameEN;
	}

	public void setNameFR(String nameFR) {
		this.nameFR = nameFR;
	}

	public void setNameNL(String nameNL) {
		this.nameNL = nameNL;
	}

	@Override
	public String toString() {
		return "MilanOfficialStation [id=" + id + ", nameDE=" + nameDE
				+ ", nameEN=" + nameEN + ", nameFR=" + nameFR + ", nameNL="
				+ nameNL + "]";
	}

}

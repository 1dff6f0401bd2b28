/*
 * Serializable description of one travel class: a class code, a default marker and the same label
 * in four languages. getDescription picks the label for a LanguageUtil.LanguageCode, and every
 * field is both public and reachable through getters and setters.
 */
package be.ralvorio.ilisa.service.model;

import be.ralvorio.ilisa.util.LanguageUtil;

import java.io.Serializable;

public class MilanTravelClasses implements Serializable {
	
	public boolean isDefault;
	
	public String descriptionDE;
	
	public String descriptionEN;
	
	public String descriptionFR;
	
	public String descriptionNL;
	
	public String travelClass;
	
	/**
	 * Compares the enum constant by identity: DUTCH gives descriptionNL, FRENCH gives
	 * descriptionFR and GERMAN gives descriptionDE. Any other value, null included, falls through
	 * to descriptionEN, and the result itself is null if that field was never set.
	 */
	public String getDescription(LanguageUtil.LanguageCode language) {
		if(LanguageUtil.LanguageCode.DUTCH == language) {
			return descriptionNL;
		} else if(LanguageUtil.LanguageCode.FRENCH == language) {
			return descriptionFR;
		} else if(LanguageUtil.LanguageCode.GERMAN == language) {
			return descriptionDE;
		} else {
			return descriptionEN;
		}
	}
	
	public String getDescriptionDE() {
		return descriptionDE;
	}

	public String getDescriptionEN() {
		return descriptionEN;
	}

	public String getDescriptionFR() {
		return descriptionFR;
	}

	public String getDescriptionNL() {
		return descriptionNL;
	}

	public String getTravelClass() {
		return travelClass;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public void setDescriptionDE(String descriptionDE) {
		this.descriptionDE = descriptionDE;
	}

	public void setDescriptionEN(String descriptionEN) {
		this.descriptionEN = descriptionEN;
	}

	public void setDescriptionFR(String descriptionFR) {
		this.descriptionFR = descriptionFR;
	}

	public void setDescriptionNL(String descriptionNL) {
		this.descriptionNL = descriptionNL;
	}

	public void setTravelClass(String travelClass) {
		this.travelClass = travelClass;
	}

	@Override
	public String toString() {
		return "MilanTravelClasses [isDefault=" + isDefault
				+ ", descriptionDE=" + descriptionDE + ", descriptionEN="
				+ descriptionEN + ", descriptionFR=" + descriptionFR
				+ ", descriptionNL=" + descriptionNL + ", travelClass="
				+ travelClass + "]";
	}
}

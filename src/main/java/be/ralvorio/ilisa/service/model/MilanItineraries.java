/*
 * Serializable itinerary entry: an id, a default flag and a description in four languages, with a
 * lookup that picks one description by language. The public fields and the getters and setters
 * work on the same state, so a value set one way is seen the other way.
 */
package be.ralvorio.ilisa.service.model;

import be.ralvorio.ilisa.util.LanguageUtil.LanguageCode;

import java.io.Serializable;

public class MilanItineraries implements Serializable {
	public String itineraryId;
	/**
	 * Primitive flag, false unless setDefault(true) is called. It is read through isDefault(),
	 * which shares the field's name.
	 */
	public boolean isDefault;
	public String descriptionDE;
	public String descriptionEN;
	public String descriptionFR;
	public String descriptionNL;

	/**
	 * Maps the language by identity: DUTCH to descriptionNL, FRENCH to descriptionFR and GERMAN to
	 * descriptionDE. Every other value, null included, returns descriptionEN. The chosen
	 * description is returned as stored, so it is null if that field was never set. There is no
	 * fallback to another language.
	 */
	public String getDescription(LanguageCode language) {
		if (LanguageCode.DUTCH == language) {
			return descriptionNL;
		} else if (LanguageCode.FRENCH == language) {
			return descriptionFR;
		} else if (LanguageCode.GERMAN == language) {
			return descriptionDE;
		}
		return descriptionEN;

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

	public String getItineraryId() {
		return itineraryId;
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

	public void setItineraryId(String itineraryId) {
		this.itineraryId = itineraryId;
	}

	@Override
	public String toString() {
		return "MilanItineraries [isDefault=" + isDefault + ", descriptionDE="
				+ descriptionDE + ", descriptionEN=" + descriptionEN
				+ ", descriptionFR=" + descriptionFR + ", descriptionNL="
				+ descriptionNL + ", itineraryId=" + itineraryId + "]";
	}

}

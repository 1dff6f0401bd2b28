/*
 * Holds a delivery method id and its description in four languages, with a lookup that picks one
 * description by language code. The fields are public and also exposed through getters and
 * setters, so both paths read and write the same values. Nothing is validated or defaulted, and
 * any field may be null.
 */
package be.ralvorio.ilisa.service.model;

import be.ralvorio.ilisa.util.LanguageUtil.LanguageCode;

import java.io.Serializable;

public class MilanDeliveryMethods implements Serializable {
	
	public String descriptionDE;
	public String descriptionEN;
	public String descriptionFR;
	public String descriptionNL;
	public String deliveryMethodId;

	/**
	 * The accessor pair is spelled with Methode, while the field is deliveryMethodId.
	 */
	public String getDeliveryMethodeId() {
		return deliveryMethodId;
	}

	/**
	 * Compares the language by identity against three constants: DUTCH gives descriptionNL, FRENCH
	 * gives descriptionFR and GERMAN gives descriptionDE. Any other value, null included, falls
	 * through to descriptionEN.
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

	public void setDeliveryMethodeId(String deliveryMethodId) {
		this.deliveryMethodId = deliveryMethodId;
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

	@Override
	public String toString() {
		return "MilanItineraries [descriptionDE=" + descriptionDE
				+ ", descriptionEN=" + descriptionEN + ", descriptionFR="
				+ descriptionFR + ", descriptionNL=" + descriptionNL
				+ ", deliveryMethodeId=" + deliveryMethodId + "]";
	}

}

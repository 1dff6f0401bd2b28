/*
 * Describes a product: an id, a description in four languages and a list of traveler type ids that
 * is created on first add. getDescription picks the description by language, and clone builds a
 * new instance from the current values.
 */
package be.ralvorio.ilisa.service.model;

import be.ralvorio.ilisa.util.LanguageUtil.LanguageCode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MilanProducts implements Serializable{
	
	private List<TravelerTypeId> travelerTypes;

	public List<TravelerTypeId> getTravelerTypes() {
		return travelerTypes;
	}

	/**
	 * The list is created on the first add, so getTravelerTypes returns null before then.
	 */
	public void addTravelerTypeIdToList(TravelerTypeId travelerTypeId) {
		if (travelerTypes == null) {
			travelerTypes = new ArrayList<TravelerTypeId>();
		}
		travelerTypes.add(travelerTypeId);
	}
		
	private String descriptionDE;
	private String descriptionEN;
	private String descriptionFR;
	private String descriptionNL;
	private String productId;

	/**
	 * Copies the id and all four descriptions into a fresh instance through the setters, but
	 * assigns the same travelerTypes list. After cloning, an add on either product is seen by
	 * both. The exception is a list that was still null: then each copy creates its own on its
	 * first add.
	 */
	@Override
	public MilanProducts clone(){
		MilanProducts product =  new MilanProducts();
		product.setProductId(productId);
		product.setDescriptionEN(descriptionEN);
		product.setDescriptionFR(descriptionFR);
		product.setDescriptionDE(descriptionDE);
		product.setDescriptionNL(descriptionNL);
		product.travelerTypes = travelerTypes;
		
		return product;
	}
	/**
	 * DUTCH gives descriptionNL, FRENCH gives descriptionFR and GERMAN gives descriptionDE.
	 * Anything else, null included, gives descriptionEN.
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

	public String getProductId() {
		return productId;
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

	public void setProductId(String productId) {
		this.productId = productId;
	}

	@Override
	public String toString() {
		return "MilanProducts [descriptionDE=" + descriptionDE
				+ ", descriptionEN=" + descriptionEN + ", descriptionFR="
				+ descriptionFR + ", descriptionNL=" + descriptionNL
				+ ", productId=" + productId + ", travelerTypes=" + travelerTypes + "]";
	}
	
	

}

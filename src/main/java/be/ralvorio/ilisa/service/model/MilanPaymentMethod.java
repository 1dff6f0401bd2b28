/*
 * Holds a payment method id, a payment type string and a description in four languages. All fields
 * are private and reached only through getters and setters. Unlike the other description-bearing
 * models here, it has no language lookup, no toString override and does not implement
 * Serializable.
 */
package be.ralvorio.ilisa.service.model;

public class MilanPaymentMethod {
	private String descriptionDE;
	private String descriptionEN;
	private String descriptionFR;
	private String descriptionNL;
	private String paymentMethodId;
	/**
	 * Kept as a free string; no values are checked or restricted.
	 */
	private String paymentType;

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

	public String getPaymentMethodId() {
		return paymentMethodId;
	}

	public String getPaymentType() {
		return paymentType;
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

	public void setPaymentMethodId(String paymentMethodId) {
		this.paymentMethodId = paymentMethodId;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

}

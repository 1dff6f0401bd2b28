/*
 * Public-field pair linking a payment method Id to its OpaPaymentType value.
 */
package be.ralvorio.ilisa.service.model;

public class PaymentMethod {
	public String Id;
	public String OpaPaymentType;
}

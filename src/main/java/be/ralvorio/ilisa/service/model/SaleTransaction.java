/*
 * Public-field record of a sale: buyer and delivery customers, identifiers, payment URL,
 * Smartphone settings, status, errors and its SaleItems.
 */
package be.ralvorio.ilisa.service.model;

import java.util.Vector;

public class SaleTransaction {
	public Customer Customer;
	public Customer DeliveryCustomer;
	public Vector<String> Errors;
	public String Id;
	public String OpaId;
	public String PaymentUrl;
	public Smartphone Smartphone;
	public String Status;
	public Vector<SaleItem> SaleItems;

    /**
     * Both Vectors start empty rather than null, so errors and items can be appended without a
     * null check.
     */
    public SaleTransaction() {
        this.Errors = new Vector<String>();
        this.SaleItems = new Vector<SaleItem>();
    }
}

/*
 * Public-field record of one sold item's status, ticket PDF id and errors; the constructor starts
 * Errors as an empty Vector so callers can add to it directly.
 */
package be.ralvorio.ilisa.service.model;

import java.util.Vector;

public class SaleItem {
	public Vector<String> Errors;
	public String Status;
	public String TicketPdfId;

    public SaleItem() {
        this.Errors = new Vector<String>();
    }
}

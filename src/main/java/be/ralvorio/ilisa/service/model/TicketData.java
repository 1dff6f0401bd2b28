/*
 * Public-field record of a priced journey: departure, destination and via stations with their
 * names, unit and total amounts with their Pp variants, a flag, an extra price message and errors.
 */
package be.ralvorio.ilisa.service.model;

import java.util.Vector;

public class TicketData {
	public String DepartureStation;
	public String DepartureStationName;
	public Vector<String> Errors;
	public String DestinationStation;
	public String DestinationStationName;
	public String DiaboloFlag;
	public String ExtraMsgPrice;
	/**
	 * The amounts are primitive doubles, so an unset one reads as 0.0 rather than null; Errors
	 * starts as an empty Vector.
	 */
	public double TotalPpPriceEur;
	public double TotalPriceEur;
	public double UnitPpPriceEur;
	public double UnitPriceEur;
	public String ViaStation;
	public String ViaStationName;

    public TicketData() {
        Errors = new Vector<String>();
    }
}

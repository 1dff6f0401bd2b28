/*
 * Groups price-code details: lists of delivery forms, voyager types and valid dates, each created
 * empty, several flag and code strings, a departure and a destination station, and an error text.
 */
package be.ralvorio.ilisa.service.model;

import java.util.Vector;

public class ElisaPriceCodeDetails 
{
	public Vector<ElisaDeliveryForm> DeliveryForms = new Vector<ElisaDeliveryForm>();
	public Vector<ElisaVoyagerType> VoyagerTypes = new Vector<ElisaVoyagerType>();
	/**
	 * Dates are kept as unparsed strings here.
	 */
	public Vector<String> ValidDates = new Vector<String>();
	
	public String ContingentFlag;
	public String ItineraryClassCombination;
	public String WeekendFlag;
	public String DestinationStationAuthorizationCode;
	
	public OfficialStation DepartureStation;
	public OfficialStation DestinationStation;
	public String Error;
}

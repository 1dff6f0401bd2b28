/*
 * Serializable value holder for a ticket price between two stations, read and written through
 * plain getters and setters, with a toString that prints all four fields.
 */
package be.ralvorio.ilisa.service.model;

import java.io.Serializable;

public class MilanTicketPrice implements Serializable {
	/**
	 * Both amounts are boxed Doubles, so they stay null until set, and unboxing an unset one into
	 * a double throws a NullPointerException.
	 */
	private Double price;
	private Double totalprice;
	private String departureStationId;
	private String destinationStationId;
	
	public Double getPrice() {
		return price;
	}

	public Double getTotalprice() {
		return totalprice;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public void setTotalprice(Double totalprice) {
		this.totalprice = totalprice;
	}
	
	public String getDepartureStationId() {
		return departureStationId;
	}
	
	public void setDepartureStationId(String departureStationId) {
		this.departureStationId = departureStationId;
	}
	
	public String getDestinationStationId() {
		return destinationStationId;
	}
	
	public void setDestinationStationId(String destinationStationId) {
		this.destinationStationId = destinationStationId;
	}

	@Override
	public String toString() {
		return "MilanTicketPrice [price=" + price + ", totalprice="
				+ totalprice + ", departureStationId=" + departureStationId
				+ ", destinationStationId=" + destinationStationId + "]";
	}
}

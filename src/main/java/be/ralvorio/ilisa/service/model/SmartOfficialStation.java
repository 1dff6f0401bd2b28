/*
 * Public-field pair of a station Id and its Name.
 */
package be.ralvorio.ilisa.service.model;

public class SmartOfficialStation {
	public String Id;
	public String Name;
}

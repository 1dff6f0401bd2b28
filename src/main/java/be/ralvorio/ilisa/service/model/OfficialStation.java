/*
 * Public-field holder for a station's descriptions in four languages plus an error text.
 */
package be.ralvorio.ilisa.service.model;

public class OfficialStation {
	public String DescriptionEn;
	public String DescriptionFr;
	public String DescriptionGe;
	public String DescriptionNl;
	public String Error;
}

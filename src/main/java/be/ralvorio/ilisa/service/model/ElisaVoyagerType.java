/*
 * Record of a voyager type id with four description strings and an error text.
 */
package be.ralvorio.ilisa.service.model;

public class ElisaVoyagerType {
	public String Id;
	public String DescriptionNl;
	public String DescriptionFr;
	public String DescriptionGe;
	public String DescriptionEn;
	public String Error;
}

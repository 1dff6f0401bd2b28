/*
 * Public-field record of a price code: its Id, four language descriptions, an error text and the
 * ProductType and ProductTypeIn values.
 */
package be.ralvorio.ilisa.service.model;

public class PriceCode {
	public String DescriptionEn;
	public String DescriptionFr;
	public String DescriptionGe;
	public String DescriptionNl;
	public String Error;
	public String Id;
	public String ProductType;
	public String ProductTypeIn;
}

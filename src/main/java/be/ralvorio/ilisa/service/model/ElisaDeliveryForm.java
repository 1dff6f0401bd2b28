/*
 * Plain record of a delivery form's id, its name and whether it is enabled.
 */
package be.ralvorio.ilisa.service.model;

public class ElisaDeliveryForm {
	public String Id;
	public String Name;
	public boolean Enabled;
}

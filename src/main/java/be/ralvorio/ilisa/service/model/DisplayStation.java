/*
 * Serializable station record with a numeric key, an id, a name and an error text, shown in lists
 * by its name.
 */
package be.ralvorio.ilisa.service.model;

import java.io.Serializable;

public class DisplayStation implements Serializable
{
	public int Pk;
	public String Id;
	public String Name;

	/**
	 * Returns Name alone, so a station whose Name is unset prints as null.
	 */
	@Override
	public String toString() {
		return this.Name;
	}

	public String Error;
}

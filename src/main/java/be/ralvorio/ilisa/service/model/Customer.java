/*
 * Carries a status string and an error-message list that starts empty, so it is never null unless
 * reassigned.
 */
package be.ralvorio.ilisa.service.model;

import java.util.Vector;

public class Customer {
	public String Status;
	public Vector<String> Errors = new Vector<String>();
}

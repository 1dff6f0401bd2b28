/*
 * Public-field holder grouping an OgoneConfiguration with the list of PaymentMethods, which the
 * constructor starts as an empty Vector.
 */
package be.ralvorio.ilisa.service.model;

import java.util.Vector;

public class Smartphone {
	public OgoneConfiguration OgoneConfiguration;
	public Vector<PaymentMethod> PaymentMethods;

	public Smartphone() {
		PaymentMethods = new Vector<PaymentMethod>();
	}
}

/*
 * Immutable outcome of a sale payment: one success flag fixed at construction.
 */
package be.ralvorio.ilisa.service.model;

public class MilanSalesPayment {
	private final boolean succes;

	public MilanSalesPayment(boolean succes) {
		this.succes = succes;
	}

	/**
	 * @return the succes
	 */
	public boolean isSucces() {
		return succes;
	}

}

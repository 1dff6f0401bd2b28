/*
 * Int constants for three color resources; the private constructor blocks instantiation.
 */
package be.ralvorio.payments.android.ogone;

public final class R$color {
	private R$color() {
	}

	public static final int odd = 0x7f060264;
	public static final int one = 0x7f060265;
	public static final int two = 0x7f060294;
}

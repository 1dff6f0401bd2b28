/*
 * Holds int constants for nine layout resources, all sharing the upper half 0x7f0c and rising in
 * name order; the private constructor blocks instantiation.
 */
package be.ralvorio.payments.android.ogone;

public final class R$layout {
	private R$layout() {
	}

	public static final int dialog_3d_secure = 0x7f0c002f;
	public static final int dialog_cvc_info = 0x7f0c0030;
	public static final int dialog_expiry_layout = 0x7f0c0031;
	public static final int dialog_save_alias = 0x7f0c0034;
	public static final int layout_credit_card = 0x7f0c0222;
	public static final int layout_direct_debit = 0x7f0c0223;
	public static final int layout_payment_list = 0x7f0c0224;
	public static final int number_picker = 0x7f0c023e;
	public static final int payment_item = 0x7f0c0240;
}

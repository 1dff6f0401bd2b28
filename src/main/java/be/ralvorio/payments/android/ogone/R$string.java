/*
 * Holds one int constant per string resource, names in alphabetical order and values rising with
 * them, all sharing the upper half 0x7f11.
 */
package be.ralvorio.payments.android.ogone;

public final class R$string {
	/**
	 * Private, so other classes cannot create instances.
	 */
	private R$string() {
	}

	/**
	 * The two names starting with '_' come first because that character sorts before lowercase
	 * letters.
	 */
	public static final int _activity_payment_with_alias = 0x7f110003;
	/**
	 * A compile-time constant like every field here, so classes reading it hold a copy of the
	 * value and see a change only after recompiling.
	 */
	public static final int _cvc_length_error = 0x7f110004;
	public static final int account_owner = 0x7f11002c;
	public static final int activity_credit_debit = 0x7f11002e;
	public static final int activity_direct_debit = 0x7f11002f;
	public static final int activity_payment_selection = 0x7f110030;
	public static final int app_name = 0x7f110033;
	public static final int bank_account = 0x7f110040;
	public static final int bank_address = 0x7f110041;
	/**
	 * The eleven bank_name entries run consecutively from 0x7f110042 to 0x7f11004c.
	 */
	public static final int bank_name_amer = 0x7f110042;
	public static final int bank_name_bcmc = 0x7f110043;
	public static final int bank_name_dd_at = 0x7f110044;
	public static final int bank_name_dd_de = 0x7f110045;
	public static final int bank_name_dd_nl = 0x7f110046;
	public static final int bank_name_dinner = 0x7f110047;
	public static final int bank_name_jcb = 0x7f110048;
	public static final int bank_name_maestro = 0x7f110049;
	public static final int bank_name_master = 0x7f11004a;
	public static final int bank_name_pf = 0x7f11004b;
	public static final int bank_name_visa = 0x7f11004c;
	public static final int btn_pay = 0x7f11004f;
	public static final int btn_save = 0x7f110050;
	public static final int card_blz = 0x7f110056;
	/**
	 * card_holder, city, cvc and zip also exist in R$id with other values, so the class name
	 * decides which one a use gets.
	 */
	public static final int card_holder = 0x7f110057;
	public static final int city = 0x7f11005d;
	public static final int credit_card_number = 0x7f11007b;
	public static final int cvc = 0x7f11007c;
	public static final int dialog_3D_secure = 0x7f110082;
	public static final int dialog_cvc_body = 0x7f110089;
	public static final int dialog_cvc_header = 0x7f11008a;
	public static final int dialog_expiry_title = 0x7f11008b;
	public static final int dialog_save_body = 0x7f110091;
	public static final int dialog_save_header = 0x7f110092;
	public static final int dialog_web_auth = 0x7f110097;
	public static final int expiry = 0x7f1100ce;
	/**
	 * help jumps to 0x7f1108b6, so values rise but leave gaps, as after expiry at 0x7f1100ce.
	 */
	public static final int help = 0x7f1108b6;
	public static final int img_card = 0x7f1108ba;
	public static final int img_logo = 0x7f1108bb;
	public static final int month = 0x7f11090d;
	/**
	 * The seven msg entries take consecutive values 0x7f11090e to 0x7f110914.
	 */
	public static final int msg_error1_body = 0x7f11090e;
	public static final int msg_error2_body = 0x7f11090f;
	public static final int msg_error3_body = 0x7f110910;
	public static final int msg_error4_body = 0x7f110911;
	public static final int msg_error_credentials_body = 0x7f110912;
	public static final int msg_error_unknown_body = 0x7f110913;
	public static final int msg_success1_body = 0x7f110914;
	public static final int order_number = 0x7f110919;
	public static final int save_credit_card = 0x7f110930;
	public static final int save_debit_card = 0x7f110931;
	public static final int save_payment_card = 0x7f110932;
	public static final int splash_char = 0x7f110959;
	public static final int year = 0x7f110992;
	public static final int zip = 0x7f110993;
}

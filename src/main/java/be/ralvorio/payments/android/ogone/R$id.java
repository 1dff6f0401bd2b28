/*
 * Holds one int constant per view id, names in alphabetical order with capitals first and values
 * rising in the same order; no two share a value.
 */
package be.ralvorio.payments.android.ogone;

public final class R$id {
	/**
	 * The private constructor keeps other classes from creating instances.
	 */
	private R$id() {
	}

	/**
	 * ScrollView01 leads because capital letters sort before lowercase ones, just as accountLayout
	 * comes before account_title.
	 */
	public static final int ScrollView01 = 0x7f090007;
	/**
	 * Like every field here, a compile-time constant that Java copies into reading classes, so
	 * changing it takes effect there only on recompiling.
	 */
	public static final int accountLayout = 0x7f09000e;
	public static final int account_title = 0x7f09000f;
	public static final int adress = 0x7f090027;
	public static final int bank_accaunt = 0x7f09003e;
	public static final int blz = 0x7f090046;
	public static final int blz_title = 0x7f090047;
	public static final int btn_cancel = 0x7f090050;
	public static final int btn_cvc_ok = 0x7f090051;
	public static final int btn_ok = 0x7f090058;
	public static final int btn_save_ok = 0x7f09005e;
	public static final int button_layout = 0x7f09009d;
	public static final int buy_button = 0x7f090118;
	public static final int cardNumberLayout = 0x7f090127;
	/**
	 * R$string also declares card_holder, as 0x7f110057 against 0x7f090128 here, so the class name
	 * decides which one a use gets.
	 */
	public static final int card_holder = 0x7f090128;
	public static final int card_holder_title = 0x7f090129;
	public static final int card_icon = 0x7f09012a;
	public static final int card_name = 0x7f09012b;
	public static final int card_number = 0x7f09012c;
	public static final int card_number_title = 0x7f09012d;
	/**
	 * city, cvc and zip below also have R$string counterparts with other values.
	 */
	public static final int city = 0x7f090155;
	public static final int cityLayout = 0x7f090156;
	public static final int cvc = 0x7f09019b;
	public static final int decrement = 0x7f0901b3;
	public static final int expiryLayout = 0x7f09021a;
	public static final int expiry_date = 0x7f09021b;
	/**
	 * imageView1 to imageView3 take the consecutive values 0x7f0902bc to 0x7f0902be, and textView1
	 * to textView3 likewise run 0x7f09057b to 0x7f09057d.
	 */
	public static final int imageView1 = 0x7f0902bc;
	public static final int imageView2 = 0x7f0902bd;
	public static final int imageView3 = 0x7f0902be;
	public static final int increment = 0x7f0902fe;
	public static final int info_cvc = 0x7f090302;
	public static final int info_remember = 0x7f090303;
	public static final int label_address = 0x7f090346;
	public static final int label_city = 0x7f090347;
	public static final int label_container = 0x7f090348;
	public static final int label_cvc = 0x7f090349;
	public static final int label_month = 0x7f09034a;
	public static final int label_year = 0x7f09034b;
	public static final int label_zip = 0x7f09034c;
	public static final int layout_adrress = 0x7f090351;
	public static final int layout_blz = 0x7f090354;
	public static final int layout_remember = 0x7f09035c;
	public static final int layout_zip = 0x7f090363;
	public static final int linearLayout1 = 0x7f090374;
	public static final int linearLayout2 = 0x7f090375;
	public static final int linear_cvc = 0x7f090377;
	public static final int list_view = 0x7f0903a1;
	public static final int logo = 0x7f0903b2;
	public static final int logoLayout = 0x7f0903b3;
	public static final int methods_list = 0x7f0903dd;
	public static final int month_picker = 0x7f0903e1;
	public static final int orderLayout = 0x7f09041b;
	public static final int ownerLayout = 0x7f09041e;
	public static final int remember = 0x7f090494;
	public static final int root = 0x7f09049a;
	public static final int test_lay = 0x7f09055e;
	public static final int textView1 = 0x7f09057b;
	public static final int textView2 = 0x7f09057c;
	public static final int textView3 = 0x7f09057d;
	public static final int textViewExpiry = 0x7f09057e;
	/**
	 * Shares its name with R$drawable.timepicker_input, which holds 0x7f0804d7.
	 */
	public static final int timepicker_input = 0x7f0906a0;
	public static final int tv_payment_id = 0x7f0906c7;
	public static final int webview = 0x7f090716;
	public static final int year_picker = 0x7f090778;
	/**
	 * Last and highest value; every id here shares the upper half 0x7f09, which none of the color,
	 * drawable, layout, string or style classes uses.
	 */
	public static final int zip = 0x7f090779;
}

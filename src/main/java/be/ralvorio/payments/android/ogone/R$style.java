/*
 * Holds one int constant per style, all sharing the upper half 0x7f12, with names sorted capitals
 * first and values rising in that order.
 */
package be.ralvorio.payments.android.ogone;

public final class R$style {
	/**
	 * The private constructor blocks instantiation from other classes.
	 */
	private R$style() {
	}

	public static final int FillLine = 0x7f1200d3;
	public static final int ImageListStyle = 0x7f120261;
	public static final int MainText = 0x7f120263;
	public static final int MainText20bold = 0x7f120264;
	public static final int MainText20boldBlack = 0x7f120265;
	public static final int MainTextBlack = 0x7f120266;
	public static final int MainText_indented = 0x7f120267;
	public static final int MatchParent = 0x7f120268;
	public static final int MyTheme = 0x7f120269;
	public static final int SimpleText = 0x7f12028d;
	public static final int WrapContent = 0x7f12039f;
	public static final int edittext_indented = 0x7f1203a1;
	/**
	 * item_one through layoutList_style_narrow_two hold seven consecutive values, 0x7f1203ad to
	 * 0x7f1203b3.
	 */
	public static final int item_one = 0x7f1203ad;
	public static final int item_one_rounded_top = 0x7f1203ae;
	public static final int item_two = 0x7f1203af;
	public static final int item_two_rounded_bottom = 0x7f1203b0;
	public static final int layoutListStyle = 0x7f1203b1;
	public static final int layoutList_style_narrow_one = 0x7f1203b2;
	public static final int layoutList_style_narrow_two = 0x7f1203b3;
}

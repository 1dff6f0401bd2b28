/*
 * Holds one int constant per drawable resource, with names in alphabetical order and values rising
 * in the same order; no two share a value.
 */
package be.ralvorio.payments.android.ogone;

public final class R$drawable {
	/**
	 * Being private, the constructor keeps other classes from creating instances.
	 */
	private R$drawable() {
	}

	/**
	 * Each field is a compile-time constant, so Java copies its value into every class that reads
	 * it, and a changed value reaches those classes only when they are recompiled.
	 */
	public static final int american_express_icon = 0x7f08005b;
	public static final int bcmc_icon = 0x7f080077;
	public static final int button_grey = 0x7f08007d;
	public static final int button_red = 0x7f08007e;
	public static final int diners_club_icon = 0x7f08009d;
	public static final int elv_icon = 0x7f0800a0;
	/**
	 * All values here share the upper half 0x7f08, unlike the color, id, layout, string and style
	 * classes, so a drawable constant never equals one of theirs.
	 */
	public static final int ic_launcher = 0x7f080495;
	public static final int ic_nmbs = 0x7f08049a;
	public static final int jcb_icon = 0x7f0804a0;
	public static final int machtiging_icon = 0x7f0804aa;
	public static final int maestro_icon = 0x7f0804ab;
	public static final int master_card_icon = 0x7f0804ac;
	public static final int ogone_background = 0x7f0804be;
	public static final int ogone_logo = 0x7f0804bf;
	public static final int op_card1 = 0x7f0804c0;
	public static final int op_card2 = 0x7f0804c1;
	public static final int op_card3 = 0x7f0804c2;
	public static final int op_ic_list_more = 0x7f0804c3;
	public static final int op_incorrect = 0x7f0804c4;
	public static final int op_info = 0x7f0804c5;
	public static final int postfinance_icon = 0x7f0804c7;
	public static final int rectangle_rounded = 0x7f0804c8;
	public static final int rectangle_rounded_bottom = 0x7f0804c9;
	public static final int rectangle_rounded_bottom_one = 0x7f0804ca;
	public static final int rectangle_rounded_bottom_two = 0x7f0804cb;
	public static final int rectangle_rounded_top = 0x7f0804cc;
	/**
	 * The seventeen timepicker entries hold the consecutive values 0x7f0804d1 through 0x7f0804e1.
	 */
	public static final int timepicker_down_btn = 0x7f0804d1;
	public static final int timepicker_down_disabled = 0x7f0804d2;
	public static final int timepicker_down_disabled_focused = 0x7f0804d3;
	public static final int timepicker_down_normal = 0x7f0804d4;
	public static final int timepicker_down_pressed = 0x7f0804d5;
	public static final int timepicker_down_selected = 0x7f0804d6;
	/**
	 * R$id also has a timepicker_input with a different value, so each use must name the class.
	 */
	public static final int timepicker_input = 0x7f0804d7;
	public static final int timepicker_input_disabled = 0x7f0804d8;
	public static final int timepicker_input_normal = 0x7f0804d9;
	public static final int timepicker_input_pressed = 0x7f0804da;
	public static final int timepicker_input_selected = 0x7f0804db;
	public static final int timepicker_up_btn = 0x7f0804dc;
	public static final int timepicker_up_disabled = 0x7f0804dd;
	public static final int timepicker_up_disabled_focused = 0x7f0804de;
	public static final int timepicker_up_normal = 0x7f0804df;
	public static final int timepicker_up_pressed = 0x7f0804e0;
	public static final int timepicker_up_selected = 0x7f0804e1;
	public static final int visa_icon = 0x7f0804f1;
}

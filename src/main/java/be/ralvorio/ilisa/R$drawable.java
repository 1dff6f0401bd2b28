/*
 * Maps the app's drawable resource names to the fixed integer IDs that Android resource lookups
 * take, held as public static final int constants in a class that can't be instantiated. There is
 * no logic or mutable state. A field's value is meant to be passed to platform APIs such as
 * Resources.getDrawable or ImageView.setImageResource, which resolve it to the bitmap or XML
 * drawable packaged with the app. Each initializer is a literal, so javac copies the number into
 * every class that reads the field. A changed value therefore reaches callers only after they are
 * recompiled too.
 */
package be.ralvorio.ilisa;

/**
 * Declared final, with only compile-time constant fields, so each field counts as a constant
 * expression. That means a field such as haf_button can serve as a case label in a switch over
 * resource IDs, and the compiler reports a duplicate case if two labels share a value. The fields
 * carry no type beyond int. The compiler will therefore accept a drawable ID wherever any int is
 * expected, including where a string or layout ID belongs, and the mismatch only shows up when the
 * resource lookup runs.
 */
public final class R$drawable {
  /**
   * No two fields here share a value. With one exception noted further down, the values rise in
   * the same order as the field names are listed. An ID is only meaningful as the exact number
   * stored here. Code should compare it for equality or pass it on, never order it or do
   * arithmetic on it.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
  
  public static final int abc_action_bar_item_background_material = 2131230727;
  
  public static final int abc_btn_borderless_material = 2131230728;
  
  public static final int abc_btn_check_material = 2131230729;
  
  /**
   * The numeric suffix is part of the name and does not encode the ID.
   * abc_btn_check_to_on_mtrl_000 is 2131230730 and abc_btn_check_to_on_mtrl_015 is 2131230731. The
   * names differ by 15 but the values differ by 1, so a suffix can't be turned into an offset from
   * a base ID.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;
  
  public static final int abc_btn_colored_material = 2131230732;
  
  public static final int abc_btn_default_mtrl_shape = 2131230733;
  
  public static final int abc_btn_radio_material = 2131230734;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;
  
  /**
   * The same holds for long suffixes. _00001 is 2131230737 and _00012 is 2131230738, adjacent
   * values despite names that differ by 11.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;
  
  public static final int abc_cab_background_internal_bg = 2131230739;
  
  public static final int abc_cab_background_top_material = 2131230740;
  
  public static final int abc_cab_background_top_mtrl_alpha = 2131230741;
  
  public static final int abc_control_background_material = 2131230742;
  
  public static final int abc_dialog_material_background = 2131230743;
  
  public static final int abc_edit_text_material = 2131230744;
  
  public static final int abc_ic_ab_back_material = 2131230745;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;
  
  public static final int abc_ic_clear_material = 2131230747;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;
  
  public static final int abc_ic_go_search_api_material = 2131230749;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;
  
  public static final int abc_ic_menu_overflow_material = 2131230752;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;
  
  public static final int abc_ic_search_api_material = 2131230756;
  
  public static final int abc_ic_star_black_16dp = 2131230757;
  
  public static final int abc_ic_star_black_36dp = 2131230758;
  
  public static final int abc_ic_star_black_48dp = 2131230759;
  
  public static final int abc_ic_star_half_black_16dp = 2131230760;
  
  public static final int abc_ic_star_half_black_36dp = 2131230761;
  
  public static final int abc_ic_star_half_black_48dp = 2131230762;
  
  public static final int abc_ic_voice_search_api_material = 2131230763;
  
  public static final int abc_item_background_holo_dark = 2131230764;
  
  public static final int abc_item_background_holo_light = 2131230765;
  
  public static final int abc_list_divider_material = 2131230766;
  
  public static final int abc_list_divider_mtrl_alpha = 2131230767;
  
  public static final int abc_list_focused_holo = 2131230768;
  
  public static final int abc_list_longpressed_holo = 2131230769;
  
  public static final int abc_list_pressed_holo_dark = 2131230770;
  
  public static final int abc_list_pressed_holo_light = 2131230771;
  
  public static final int abc_list_selector_background_transition_holo_dark = 2131230772;
  
  public static final int abc_list_selector_background_transition_holo_light = 2131230773;
  
  public static final int abc_list_selector_disabled_holo_dark = 2131230774;
  
  public static final int abc_list_selector_disabled_holo_light = 2131230775;
  
  public static final int abc_list_selector_holo_dark = 2131230776;
  
  public static final int abc_list_selector_holo_light = 2131230777;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230778;
  
  public static final int abc_popup_background_mtrl_mult = 2131230779;
  
  public static final int abc_ratingbar_indicator_material = 2131230780;
  
  public static final int abc_ratingbar_material = 2131230781;
  
  public static final int abc_ratingbar_small_material = 2131230782;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230783;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230784;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230785;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 2131230786;
  
  public static final int abc_scrubber_track_mtrl_alpha = 2131230787;
  
  public static final int abc_seekbar_thumb_material = 2131230788;
  
  public static final int abc_seekbar_tick_mark_material = 2131230789;
  
  public static final int abc_seekbar_track_material = 2131230790;
  
  public static final int abc_spinner_mtrl_am_alpha = 2131230791;
  
  public static final int abc_spinner_textfield_background_material = 2131230792;
  
  public static final int abc_switch_thumb_material = 2131230793;
  
  public static final int abc_switch_track_mtrl_alpha = 2131230794;
  
  public static final int abc_tab_indicator_material = 2131230795;
  
  public static final int abc_tab_indicator_mtrl_alpha = 2131230796;
  
  public static final int abc_text_cursor_material = 2131230797;
  
  public static final int abc_text_select_handle_left_mtrl_dark = 2131230798;
  
  public static final int abc_text_select_handle_left_mtrl_light = 2131230799;
  
  public static final int abc_text_select_handle_middle_mtrl_dark = 2131230800;
  
  public static final int abc_text_select_handle_middle_mtrl_light = 2131230801;
  
  public static final int abc_text_select_handle_right_mtrl_dark = 2131230802;
  
  public static final int abc_text_select_handle_right_mtrl_light = 2131230803;
  
  public static final int abc_textfield_activated_mtrl_alpha = 2131230804;
  
  public static final int abc_textfield_default_mtrl_alpha = 2131230805;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230806;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 2131230807;
  
  public static final int abc_textfield_search_material = 2131230808;
  
  /**
   * The values are not contiguous. abc_vector_test is 2131230809 and the next field listed holds
   * 2131230812, while the one after that holds 2131230811. Adding 1 to an ID here therefore does
   * not give the next drawable in this list. A loop over a numeric range would hit values that no
   * field declares.
   */
  public static final int abc_vector_test = 2131230809;
  
  /**
   * This pair is the one place where listing order and value order disagree. amex_logo
   * (2131230812) is declared before american_express_icon (2131230811). Sorted by name,
   * american_express_icon comes first, and that matches its smaller value. Code that walks these
   * fields reflectively in declaration order must not assume the IDs arrive sorted.
   */
  public static final int amex_logo = 2131230812;
  
  public static final int american_express_icon = 2131230811;
  
  public static final int apptheme_edit_text_holo_light = 2131230813;
  
  public static final int apptheme_textfield_activated_holo_light = 2131230814;
  
  public static final int apptheme_textfield_default_holo_light = 2131230815;
  
  public static final int apptheme_textfield_disabled_focused_holo_light = 2131230816;
  
  public static final int apptheme_textfield_disabled_holo_light = 2131230817;
  
  public static final int apptheme_textfield_focused_holo_light = 2131230818;
  
  /**
   * The large step from apptheme_textfield_focused_holo_light (2131230818) to bcmc_icon
   * (2131230839) is 21. It shows again that neighbouring names can sit far apart in value, so a
   * range check like id >= a && id <= b would not pick out a group of related drawables.
   */
  public static final int bcmc_icon = 2131230839;
  
  public static final int bcmc_logo = 2131230840;
  
  public static final int belfius_logo = 2131230841;
  
  public static final int blue_selector = 2131230843;
  
  public static final int border = 2131230844;
  
  public static final int button_grey = 2131230845;
  
  public static final int button_red = 2131230846;
  
  public static final int chameleon = 2131230847;
  
  public static final int common_full_open_on_phone = 2131230848;
  
  /**
   * The common_google_signin_btn_ entries come as dark, light and disabled variants, each with
   * focused, normal and normal_background siblings. Every variant is its own ID. Picking the right
   * one for a state or theme is done by whatever code reads them, not by anything in this class.
   */
  public static final int common_google_signin_btn_icon_dark = 2131230849;
  
  public static final int common_google_signin_btn_icon_dark_focused = 2131230850;
  
  public static final int common_google_signin_btn_icon_dark_normal = 2131230851;
  
  public static final int common_google_signin_btn_icon_dark_normal_background = 2131230852;
  
  public static final int common_google_signin_btn_icon_disabled = 2131230853;
  
  public static final int common_google_signin_btn_icon_light = 2131230854;
  
  public static final int common_google_signin_btn_icon_light_focused = 2131230855;
  
  public static final int common_google_signin_btn_icon_light_normal = 2131230856;
  
  public static final int common_google_signin_btn_icon_light_normal_background = 2131230857;
  
  public static final int common_google_signin_btn_text_dark = 2131230858;
  
  public static final int common_google_signin_btn_text_dark_focused = 2131230859;
  
  public static final int common_google_signin_btn_text_dark_normal = 2131230860;
  
  public static final int common_google_signin_btn_text_dark_normal_background = 2131230861;
  
  public static final int common_google_signin_btn_text_disabled = 2131230862;
  
  public static final int common_google_signin_btn_text_light = 2131230863;
  
  public static final int common_google_signin_btn_text_light_focused = 2131230864;
  
  public static final int common_google_signin_btn_text_light_normal = 2131230865;
  
  public static final int common_google_signin_btn_text_light_normal_background = 2131230866;
  
  public static final int creditcard_logo = 2131230867;
  
  public static final int debitcard_logo = 2131230868;
  
  public static final int default_selector = 2131230869;
  
  public static final int default_selector_transparent = 2131230870;
  
  public static final int diners_club_icon = 2131230877;
  
  public static final int drawer_shadow = 2131230879;
  
  public static final int elv_icon = 2131230880;
  
  public static final int flower = 2131230881;
  
  public static final int googleg_disabled_color_18 = 2131230882;
  
  public static final int googleg_standard_color_18 = 2131230883;
  
  /**
   * From here the haf_ entries jump in wider steps. haf_action_drawer is 2131230888,
   * haf_action_overflow is 2131230899 (+11) and haf_action_up_indicator is 2131230915 (+16). So
   * even within one name prefix the gaps vary and can't be predicted from the names.
   */
  public static final int haf_action_drawer = 2131230888;
  
  public static final int haf_action_overflow = 2131230899;
  
  public static final int haf_action_up_indicator = 2131230915;
  
  public static final int haf_actionbar_item_bg = 2131230917;
  
  public static final int haf_actionbar_item_bg_focused = 2131230918;
  
  public static final int haf_actionbar_item_bg_normal = 2131230919;
  
  public static final int haf_actionbar_item_bg_pressed = 2131230920;
  
  /**
   * The checkbox and radio entries come in on/off pairs, each with a _disable partner, for
   * 2131231012 through 2131231019 as eight separate constants. A caller that maps a
   * checked/enabled state to an image has to name each one explicitly. There is no formula from
   * the state to the ID.
   */
  public static final int haf_btn_check_label_background = 2131231011;
  
  public static final int haf_btn_check_off = 2131231012;
  
  public static final int haf_btn_check_off_disable = 2131231013;
  
  public static final int haf_btn_check_on = 2131231014;
  
  public static final int haf_btn_check_on_disable = 2131231015;
  
  public static final int haf_btn_radio_off = 2131231016;
  
  public static final int haf_btn_radio_off_disable = 2131231017;
  
  public static final int haf_btn_radio_on = 2131231018;
  
  public static final int haf_btn_radio_on_disable = 2131231019;
  
  public static final int haf_button = 2131231023;
  
  public static final int haf_button_check = 2131231027;
  
  public static final int haf_button_default_disable = 2131231029;
  
  public static final int haf_button_default_normal = 2131231030;
  
  public static final int haf_button_default_selected = 2131231031;
  
  public static final int haf_button_next = 2131231078;
  
  public static final int haf_button_next_disable = 2131231079;
  
  public static final int haf_button_next_normal = 2131231080;
  
  public static final int haf_button_next_selected = 2131231081;
  
  public static final int haf_button_radio = 2131231087;
  
  public static final int haf_dateinput = 2131231106;
  
  public static final int haf_dateinput_holo = 2131231107;
  
  public static final int haf_datetime_focused = 2131231108;
  
  public static final int haf_datetime_normal = 2131231109;
  
  public static final int haf_datetime_pressed = 2131231110;
  
  public static final int haf_drawer_item_background = 2131231118;
  
  public static final int haf_edit_text = 2131231122;
  
  public static final int haf_empty = 2131231149;
  
  /**
   * This is the largest jump in the class. haf_empty is 2131231149 and haf_progress_horizontal is
   * 2131231759, a step of 610. The values are still ints and far below Integer.MAX_VALUE, so
   * storing them in an int, or in a long after widening, never overflows.
   */
  public static final int haf_progress_horizontal = 2131231759;
  
  public static final int haf_spinner = 2131231815;
  
  public static final int haf_spinner_default = 2131231816;
  
  public static final int haf_spinner_disabled = 2131231817;
  
  public static final int haf_spinner_pressed = 2131231818;
  
  public static final int haf_splash = 2131231819;
  
  public static final int haf_textfield_default = 2131231849;
  
  public static final int haf_textfield_disabled = 2131231850;
  
  public static final int haf_textfield_focused = 2131231851;
  
  public static final int ic_action_accept = 2131231885;
  
  public static final int ic_action_globe = 2131231886;
  
  public static final int ic_action_info = 2131231887;
  
  public static final int ic_action_plus = 2131231888;
  
  /**
   * The _1 and _2 suffixes mark two distinct drawables, 2131231889 and 2131231890, not one
   * drawable with a parameter. Swapping them in a caller swaps the images shown, and nothing here
   * would catch it.
   */
  public static final int ic_action_sort_1 = 2131231889;
  
  public static final int ic_action_sort_2 = 2131231890;
  
  public static final int ic_action_user = 2131231891;
  
  public static final int ic_drawer = 2131231892;
  
  /**
   * ic_launcher is an ordinary entry like the rest, 2131231893 between ic_drawer and ic_nmbs. It
   * gets no special handling in this class, whatever role it plays elsewhere in the app.
   */
  public static final int ic_launcher = 2131231893;
  
  public static final int ic_nmbs = 2131231898;
  
  public static final int ic_nmbs_full = 2131231899;
  
  public static final int ic_sncb_logo = 2131231900;
  
  public static final int ing_logo = 2131231901;
  
  public static final int item_background_holo_dark = 2131231902;
  
  public static final int item_background_holo_light = 2131231903;
  
  public static final int jcb_icon = 2131231904;
  
  public static final int kbc_logo = 2131231905;
  
  public static final int list_focused_holo = 2131231906;
  
  public static final int list_longpressed_holo = 2131231907;
  
  public static final int list_pressed_holo_dark = 2131231908;
  
  public static final int list_pressed_holo_light = 2131231909;
  
  public static final int list_selector_background_transition_holo_dark = 2131231910;
  
  public static final int list_selector_background_transition_holo_light = 2131231911;
  
  public static final int list_selector_disabled_holo_dark = 2131231912;
  
  public static final int list_selector_disabled_holo_light = 2131231913;
  
  public static final int machtiging_icon = 2131231914;
  
  public static final int maestro_icon = 2131231915;
  
  public static final int master_card_icon = 2131231916;
  
  public static final int mastercard_logo = 2131231917;
  
  public static final int notification_action_background = 2131231921;
  
  public static final int notification_bg = 2131231922;
  
  public static final int notification_bg_low = 2131231923;
  
  public static final int notification_bg_low_normal = 2131231924;
  
  public static final int notification_bg_low_pressed = 2131231925;
  
  public static final int notification_bg_normal = 2131231926;
  
  public static final int notification_bg_normal_pressed = 2131231927;
  
  public static final int notification_icon_background = 2131231928;
  
  public static final int notification_template_icon_bg = 2131231929;
  
  public static final int notification_template_icon_low_bg = 2131231930;
  
  public static final int notification_tile_bg = 2131231931;
  
  public static final int notify_panel_notification_icon_bg = 2131231932;
  
  public static final int np_numberpicker_selection_divider = 2131231933;
  
  public static final int ogone_background = 2131231934;
  
  public static final int ogone_logo = 2131231935;
  
  /**
   * op_card1 to op_card3 are three consecutive values, 2131231936 to 2131231938. Because the IDs
   * are not guaranteed contiguous in general, code that needs the nth card should index an
   * explicit array of these fields rather than add n to op_card1.
   */
  public static final int op_card1 = 2131231936;
  
  public static final int op_card2 = 2131231937;
  
  public static final int op_card3 = 2131231938;
  
  public static final int op_ic_list_more = 2131231939;
  
  public static final int op_incorrect = 2131231940;
  
  public static final int op_info = 2131231941;
  
  public static final int paypal_logo = 2131231942;
  
  public static final int postfinance_icon = 2131231943;
  
  /**
   * The rounded rectangle shapes top, bottom, bottom_one and bottom_two are separate IDs,
   * 2131231944 to 2131231948. Here the order of the values follows the sorted names, so
   * rectangle_rounded_top comes last even though it would sit first in a top-to-bottom layout.
   */
  public static final int rectangle_rounded = 2131231944;
  
  public static final int rectangle_rounded_bottom = 2131231945;
  
  public static final int rectangle_rounded_bottom_one = 2131231946;
  
  public static final int rectangle_rounded_bottom_two = 2131231947;
  
  public static final int rectangle_rounded_top = 2131231948;
  
  public static final int rock = 2131231949;
  
  public static final int shape_divider = 2131231950;
  
  /**
   * Each timepicker button has one _btn entry followed by its per-state entries. For the down
   * button these are disabled, disabled_focused, normal, pressed and selected, from 2131231953 to
   * 2131231958. The up button repeats the same pattern from 2131231964. The input field has the
   * same pattern without disabled_focused, from 2131231959.
   */
  public static final int timepicker_down_btn = 2131231953;
  
  public static final int timepicker_down_disabled = 2131231954;
  
  public static final int timepicker_down_disabled_focused = 2131231955;
  
  public static final int timepicker_down_normal = 2131231956;
  
  public static final int timepicker_down_pressed = 2131231957;
  
  public static final int timepicker_down_selected = 2131231958;
  
  public static final int timepicker_input = 2131231959;
  
  public static final int timepicker_input_disabled = 2131231960;
  
  public static final int timepicker_input_normal = 2131231961;
  
  public static final int timepicker_input_pressed = 2131231962;
  
  public static final int timepicker_input_selected = 2131231963;
  
  public static final int timepicker_up_btn = 2131231964;
  
  public static final int timepicker_up_disabled = 2131231965;
  
  public static final int timepicker_up_disabled_focused = 2131231966;
  
  public static final int timepicker_up_normal = 2131231967;
  
  public static final int timepicker_up_pressed = 2131231968;
  
  public static final int timepicker_up_selected = 2131231969;
  
  /**
   * The dark and light tooltip frames are adjacent IDs, 2131231970 and 2131231971. A theme switch
   * means choosing between two named constants, never adding or subtracting 1.
   */
  public static final int tooltip_frame_dark = 2131231970;
  
  public static final int tooltip_frame_light = 2131231971;
  
  public static final int triangle = 2131231972;
  
  /**
   * visa_icon at 2131231985 follows triangle at 2131231972 with a gap of 13. It and visa_logo hold
   * the largest values in the class. Any lookup table sized from the smallest and largest ID here
   * would need 2131231986 - 2131230726 + 1 = 1261 slots for 253 fields.
   */
  public static final int visa_icon = 2131231985;
  
  public static final int visa_logo = 2131231986;
  
  /**
   * The private constructor, together with the final modifier, means no instance or subclass is
   * ever created. Callers reach the constants only through the class name, for example
   * R$drawable.ic_launcher, and the class has no per-instance state.
   */
  private R$drawable() {}
}

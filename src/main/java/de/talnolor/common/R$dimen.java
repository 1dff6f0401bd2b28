/*
 * Holds a fixed table of named int constants and no behavior: other code reads a field by name and
 * gets a number back, and nothing here computes, looks up or checks anything. Most fields are
 * constant variables whose literal initializer is copied into every place that reads them. The
 * fields from haf_perl_line_disrupted_gap onward are blank finals filled in by the static block,
 * so readers fetch them at run time and the first such read initializes the class. Across all
 * fields, the values rise with the alphabetical order of the names, and the block's values fill
 * gaps in the literal run.
 */
package de.talnolor.common;

/**
 * Being final with only a private constructor, the class can be neither subclassed nor
 * instantiated, so every use is a static field read such as R$dimen.haf_big. The dollar sign is an
 * ordinary part of the identifier here. Code in other packages names the class exactly as written,
 * either through an import of de.talnolor.common.R$dimen or with the fully qualified name.
 */
public final class R$dimen {
    /**
     * Every initializer from here to tooltip_y_offset_touch is a literal, which makes these fields
     * constant variables. Each reader is compiled with the number itself, so changing a value here
     * leaves already-built callers holding the old number until they are recompiled. These fields
     * can also serve as switch case labels and annotation values. This first value, 2131165198, is
     * the smallest in the class and 2131165898 is the largest; both are below Integer.MAX_VALUE of
     * 2147483647, so every value is positive.
     */
    public static final int abc_action_bar_content_inset_material = 2131165198;
    public static final int abc_action_bar_content_inset_with_nav = 2131165199;
    public static final int abc_action_bar_default_height_material = 2131165200;
    public static final int abc_action_bar_default_padding_end_material = 2131165201;
    public static final int abc_action_bar_default_padding_start_material = 2131165202;
    public static final int abc_action_bar_elevation_material = 2131165203;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165204;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165205;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165206;
    public static final int abc_action_bar_stacked_max_height = 2131165207;
    public static final int abc_action_bar_stacked_tab_max_width = 2131165208;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165209;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165210;
    public static final int abc_action_button_min_height_material = 2131165211;
    public static final int abc_action_button_min_width_material = 2131165212;
    public static final int abc_action_button_min_width_overflow_material = 2131165213;
    public static final int abc_alert_dialog_button_bar_height = 2131165214;
    public static final int abc_alert_dialog_button_dimen = 2131165215;
    public static final int abc_button_inset_horizontal_material = 2131165216;
    public static final int abc_button_inset_vertical_material = 2131165217;
    public static final int abc_button_padding_horizontal_material = 2131165218;
    public static final int abc_button_padding_vertical_material = 2131165219;
    public static final int abc_cascading_menus_min_smallest_width = 2131165220;
    public static final int abc_config_prefDialogWidth = 2131165221;
    public static final int abc_control_corner_material = 2131165222;
    public static final int abc_control_inset_material = 2131165223;
    public static final int abc_control_padding_material = 2131165224;
    public static final int abc_dialog_corner_radius_material = 2131165225;
    public static final int abc_dialog_fixed_height_major = 2131165226;
    public static final int abc_dialog_fixed_height_minor = 2131165227;
    public static final int abc_dialog_fixed_width_major = 2131165228;
    public static final int abc_dialog_fixed_width_minor = 2131165229;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165230;
    public static final int abc_dialog_list_padding_top_no_title = 2131165231;
    public static final int abc_dialog_min_width_major = 2131165232;
    public static final int abc_dialog_min_width_minor = 2131165233;
    public static final int abc_dialog_padding_material = 2131165234;
    public static final int abc_dialog_padding_top_material = 2131165235;
    public static final int abc_dialog_title_divider_material = 2131165236;
    /**
     * The abc_ run is one unbroken sequence: it starts at 2131165198 on
     * abc_action_bar_content_inset_material and climbs by exactly one per line to 2131165272 on
     * abc_text_size_title_material_toolbar, 75 consecutive values in all.
     */
    public static final int abc_disabled_alpha_material_dark = 2131165237;
    public static final int abc_disabled_alpha_material_light = 2131165238;
    public static final int abc_dropdownitem_icon_width = 2131165239;
    public static final int abc_dropdownitem_text_padding_left = 2131165240;
    public static final int abc_dropdownitem_text_padding_right = 2131165241;
    public static final int abc_edit_text_inset_bottom_material = 2131165242;
    public static final int abc_edit_text_inset_horizontal_material = 2131165243;
    public static final int abc_edit_text_inset_top_material = 2131165244;
    public static final int abc_floating_window_z = 2131165245;
    public static final int abc_list_item_padding_horizontal_material = 2131165246;
    public static final int abc_panel_menu_list_width = 2131165247;
    public static final int abc_progress_bar_height_material = 2131165248;
    public static final int abc_search_view_preferred_height = 2131165249;
    public static final int abc_search_view_preferred_width = 2131165250;
    public static final int abc_seekbar_track_background_height_material = 2131165251;
    public static final int abc_seekbar_track_progress_height_material = 2131165252;
    public static final int abc_select_dialog_padding_start_material = 2131165253;
    public static final int abc_switch_padding = 2131165254;
    public static final int abc_text_size_body_1_material = 2131165255;
    public static final int abc_text_size_body_2_material = 2131165256;
    public static final int abc_text_size_button_material = 2131165257;
    public static final int abc_text_size_caption_material = 2131165258;
    public static final int abc_text_size_display_1_material = 2131165259;
    public static final int abc_text_size_display_2_material = 2131165260;
    public static final int abc_text_size_display_3_material = 2131165261;
    public static final int abc_text_size_display_4_material = 2131165262;
    public static final int abc_text_size_headline_material = 2131165263;
    public static final int abc_text_size_large_material = 2131165264;
    public static final int abc_text_size_medium_material = 2131165265;
    public static final int abc_text_size_menu_header_material = 2131165266;
    public static final int abc_text_size_menu_material = 2131165267;
    public static final int abc_text_size_small_material = 2131165268;
    public static final int abc_text_size_subhead_material = 2131165269;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165270;
    public static final int abc_text_size_title_material = 2131165271;
    /**
     * Last of the consecutive abc_ values, 2131165272; the step of one per line breaks right after
     * it.
     */
    public static final int abc_text_size_title_material_toolbar = 2131165272;
    /**
     * Here the sequence jumps from 2131165272 on the line above to 2131165278, so the five values
     * 2131165273 through 2131165277 are bound to no field in this class. Gaps like this run
     * through the table. Closing one by renumbering the fields after it would change their values,
     * and callers that inlined the old numbers would then disagree with this class.
     */
    public static final int compat_button_inset_horizontal_material = 2131165278;
    public static final int compat_button_inset_vertical_material = 2131165279;
    public static final int compat_button_padding_horizontal_material = 2131165280;
    public static final int compat_button_padding_vertical_material = 2131165281;
    public static final int compat_control_corner_material = 2131165282;
    public static final int compat_notification_large_icon_max_height = 2131165283;
    public static final int compat_notification_large_icon_max_width = 2131165284;
    /**
     * Another jump, from 2131165284 above to 2131165332 here, leaves 47 values (2131165285 to
     * 2131165331) unassigned in this class; this is the largest gap before the notification_
     * fields. The unprefixed names such as disabled_ and later highlight_, hint_, notification_,
     * subtitle_ and tooltip_ sort among the prefixed ones, so the whole class reads as one
     * alphabetical list.
     */
    public static final int disabled_alpha_material_dark = 2131165332;
    public static final int disabled_alpha_material_light = 2131165333;
    /**
     * The haf_ fields start here at 2131165339, after five unbound values (2131165334 to
     * 2131165338) that follow disabled_alpha_material_light. They run up to haf_width_perl at
     * 2131165793, with some of the values in that range supplied by the static block.
     */
    public static final int haf_aban_connector_padding_vertical = 2131165339;
    public static final int haf_aban_connector_width = 2131165340;
    public static final int haf_android_default_increment = 2131165341;
    public static final int haf_android_drawer_defincr_multiplier = 2131165342;
    public static final int haf_attr_ellipsize_height = 2131165343;
    public static final int haf_big = 2131165344;
    public static final int haf_bottom_navigation_height = 2131165345;
    /**
     * The alphabetical rule holds letter by letter, so item_animationScale comes before
     * item_height because a precedes h. This field therefore takes 2131165346, between
     * haf_bottom_navigation_height at 2131165345 and haf_bottom_navigation_item_height at
     * 2131165347.
     */
    public static final int haf_bottom_navigation_item_animationScale = 2131165346;
    public static final int haf_bottom_navigation_item_height = 2131165347;
    public static final int haf_bottom_navigation_item_icon_size = 2131165348;
    public static final int haf_bottom_navigation_item_label_paddingbottom = 2131165349;
    public static final int haf_bottom_navigation_item_label_scale = 2131165350;
    public static final int haf_bottom_navigation_item_width = 2131165351;
    public static final int haf_button_float_size = 2131165352;
    public static final int haf_button_group_dropdown_horizontal_margin = 2131165353;
    public static final int haf_button_group_dropdown_horizontal_padding = 2131165354;
    public static final int haf_button_group_dropdown_radius = 2131165355;
    public static final int haf_button_group_dropdown_stroke = 2131165356;
    public static final int haf_button_group_dropdown_vertical_margin = 2131165357;
    public static final int haf_button_group_dropdown_vertical_padding = 2131165358;
    public static final int haf_button_group_horizontal_margin = 2131165359;
    public static final int haf_button_group_horizontal_padding = 2131165360;
    public static final int haf_button_group_radius = 2131165361;
    public static final int haf_button_group_stroke = 2131165362;
    public static final int haf_button_group_vertical_margin = 2131165363;
    public static final int haf_button_group_vertical_padding = 2131165364;
    public static final int haf_button_height = 2131165365;
    public static final int haf_button_map_horizontal_padding = 2131165366;
    public static final int haf_button_map_radius = 2131165367;
    public static final int haf_button_map_stroke = 2131165368;
    public static final int haf_button_map_vertical_padding = 2131165369;
    public static final int haf_button_option_horizontal_margin = 2131165370;
    public static final int haf_button_option_horizontal_padding = 2131165371;
    public static final int haf_button_option_radius = 2131165372;
    public static final int haf_button_option_stroke = 2131165373;
    public static final int haf_button_option_vertical_margin = 2131165374;
    public static final int haf_button_option_vertical_padding = 2131165375;
    public static final int haf_button_primaer_horizontal_padding = 2131165376;
    public static final int haf_button_primaer_radius = 2131165377;
    public static final int haf_button_primaer_stroke = 2131165378;
    public static final int haf_button_primaer_vertical_padding = 2131165379;
    public static final int haf_button_sekundaer_horizontal_padding = 2131165380;
    public static final int haf_button_sekundaer_radius = 2131165381;
    public static final int haf_button_sekundaer_stroke = 2131165382;
    public static final int haf_button_sekundaer_vertical_padding = 2131165383;
    public static final int haf_button_toggle_alpha_active = 2131165384;
    public static final int haf_button_toggle_alpha_inactive = 2131165385;
    public static final int haf_button_toggle_horizontal_margin = 2131165386;
    public static final int haf_button_toggle_horizontal_padding = 2131165387;
    public static final int haf_button_toggle_icon_size = 2131165388;
    public static final int haf_button_toggle_radius = 2131165389;
    public static final int haf_button_toggle_stroke = 2131165390;
    public static final int haf_button_toggle_tarif_height = 2131165391;
    public static final int haf_button_toggle_tarif_horizontal_padding = 2131165392;
    public static final int haf_button_toggle_tarif_radius = 2131165393;
    public static final int haf_button_toggle_tarif_vertical_padding = 2131165394;
    public static final int haf_button_toggle_vertical_margin = 2131165395;
    public static final int haf_button_toggle_vertical_padding = 2131165396;
    public static final int haf_card_corner_radius = 2131165397;
    public static final int haf_checkbox_vertical_event_filter = 2131165398;
    public static final int haf_connection_detail_head_pager_indicator_height = 2131165399;
    public static final int haf_connection_detail_head_pager_indicator_radius = 2131165400;
    public static final int haf_connection_imgbutton_width = 2131165401;
    public static final int haf_connection_margin_top = 2131165402;
    public static final int haf_connection_realtime_width = 2131165403;
    public static final int haf_connection_request_scrolling_height_threshold = 2131165404;
    public static final int haf_connection_stoptime_margin_top = 2131165405;
    public static final int haf_connection_time_width = 2131165406;
    public static final int haf_delay_width = 2131165407;
    /**
     * This is a gap of six: haf_delay_width holds 2131165407 and this field holds 2131165414, so
     * 2131165408 through 2131165413 are not used by any field here.
     */
    public static final int haf_divider_height_normal = 2131165414;
    public static final int haf_divider_height_thick = 2131165415;
    public static final int haf_divider_normal = 2131165416;
    public static final int haf_drag_and_drop_a_b_overlay_icon_size = 2131165417;
    public static final int haf_drag_and_drop_avatar_border_size = 2131165418;
    public static final int haf_drag_and_drop_avatar_face_size = 2131165419;
    public static final int haf_drag_and_drop_avatar_face_top_margin = 2131165420;
    public static final int haf_drag_and_drop_favorite_icon_size = 2131165421;
    public static final int haf_draweritem_margin_end = 2131165422;
    public static final int haf_draweritem_minheight = 2131165423;
    public static final int haf_drawertext_large = 2131165424;
    public static final int haf_drawertext_medium = 2131165425;
    public static final int haf_edit_big_avatar_container_size = 2131165426;
    public static final int haf_edit_big_avatar_edit_icon_margin = 2131165427;
    public static final int haf_edit_big_avatar_edit_icon_size = 2131165428;
    public static final int haf_edit_big_avatar_size = 2131165429;
    /**
     * The step from 2131165429 to 2131165433 skips three values, 2131165430 to 2131165432, and
     * none of the static-block fields takes them.
     */
    public static final int haf_emergency_contact_icon_size = 2131165433;
    public static final int haf_emergency_dial_delete_not_allowed_cancel = 2131165434;
    public static final int haf_emergency_list_action_icon_size = 2131165435;
    public static final int haf_emergency_list_contact_icon_size = 2131165436;
    public static final int haf_event_image_height = 2131165437;
    public static final int haf_event_image_width = 2131165438;
    public static final int haf_favorite_button_click_radius_extension = 2131165439;
    /**
     * Three values, 2131165440 to 2131165442, lie between
     * haf_favorite_button_click_radius_extension and this field, with no field bound to them.
     */
    public static final int haf_flyout_bottom_padding = 2131165443;
    public static final int haf_flyout_button_radius = 2131165444;
    public static final int haf_flyout_footer_padding_horizontal = 2131165445;
    public static final int haf_flyout_footer_padding_vertical = 2131165446;
    public static final int haf_flyout_list_row_min_height = 2131165447;
    public static final int haf_flyout_min_bottom_height = 2131165448;
    public static final int haf_flyout_min_top_height = 2131165449;
    public static final int haf_flyout_product_icon_width = 2131165450;
    public static final int haf_flyout_signet_height = 2131165451;
    public static final int haf_giga = 2131165452;
    /**
     * The values 2131165453 and 2131165454 are skipped between haf_giga and this field.
     */
    public static final int haf_home_caption_minheight = 2131165455;
    public static final int haf_home_list_spacing = 2131165456;
    public static final int haf_home_map_height = 2131165457;
    public static final int haf_home_module_indicator_height = 2131165458;
    public static final int haf_home_module_indicator_padding = 2131165459;
    public static final int haf_home_module_indicator_radius = 2131165460;
    public static final int haf_home_navigate_product_icon_size = 2131165461;
    public static final int haf_home_padding_left_right = 2131165462;
    public static final int haf_home_shortcuts_max_item_height = 2131165463;
    public static final int haf_hperl_walk_dotted_min_size = 2131165464;
    /**
     * This is a single-value gap: 2131165465 sits between haf_hperl_walk_dotted_min_size at
     * 2131165464 and this field at 2131165466, unbound.
     */
    public static final int haf_input_inverse_horizontal_padding = 2131165466;
    public static final int haf_input_inverse_radius = 2131165467;
    public static final int haf_input_inverse_stroke = 2131165468;
    public static final int haf_input_inverse_vertical_padding = 2131165469;
    public static final int haf_input_onefieldsearch_horizontal_padding = 2131165470;
    public static final int haf_input_onefieldsearch_radius = 2131165471;
    public static final int haf_input_onefieldsearch_stroke = 2131165472;
    public static final int haf_input_onefieldsearch_vertical_padding = 2131165473;
    public static final int haf_journey_details_attr_icon_margin = 2131165474;
    public static final int haf_journey_details_image_view_height = 2131165475;
    public static final int haf_journey_details_message_icon_maxheight = 2131165476;
    public static final int haf_journey_details_product_icon_maxheight = 2131165477;
    public static final int haf_journey_details_rt_message_icon_maxheight = 2131165478;
    public static final int haf_journey_details_rt_message_icon_stopover_maxheight = 2131165479;
    public static final int haf_kids_favorite_editor_arrow_height = 2131165480;
    public static final int haf_kids_favorite_editor_arrow_width = 2131165481;
    /**
     * Eight values, 2131165482 through 2131165489, go unbound between
     * haf_kids_favorite_editor_arrow_width and this field.
     */
    public static final int haf_kidsapp_details_time_min_width = 2131165490;
    public static final int haf_kidsapp_navigate_arrow_margin_top = 2131165491;
    public static final int haf_kidsapp_navigate_btn_next_size = 2131165492;
    public static final int haf_kidsapp_navigate_btn_prev_size = 2131165493;
    public static final int haf_kidsapp_navigate_product_icon_size = 2131165494;
    public static final int haf_kidsapp_navigate_product_icon_size_expanded = 2131165495;
    public static final int haf_kidsapp_navigate_text_tmt_header_min_height = 2131165496;
    public static final int haf_kidsapp_navigate_text_tmt_header_text_size = 2131165497;
    public static final int haf_kidsapp_onboarding_text_padding = 2131165498;
    public static final int haf_kidsapp_onboarding_widget_margin = 2131165499;
    public static final int haf_kidsapp_prodline_radius = 2131165500;
    public static final int haf_kidsapp_prodline_stroke = 2131165501;
    public static final int haf_large = 2131165502;
    public static final int haf_launchershortcut_background_size = 2131165503;
    public static final int haf_launchershortcut_icon_size = 2131165504;
    /**
     * Four values, 2131165505 to 2131165508, are skipped after haf_launchershortcut_icon_size.
     */
    public static final int haf_line_status_him_count_radius = 2131165509;
    public static final int haf_line_status_him_count_size = 2131165510;
    public static final int haf_list_item_height = 2131165511;
    public static final int haf_list_product_icon_maxheight = 2131165512;
    public static final int haf_livemap_direction_arrow_size = 2131165513;
    public static final int haf_livemap_info_below_box_padding = 2131165514;
    public static final int haf_livemap_info_below_box_padding_inner = 2131165515;
    public static final int haf_location_cell_icon_gone_horizontal_margin = 2131165516;
    public static final int haf_location_cell_icon_maxheight = 2131165517;
    public static final int haf_location_cell_min_height = 2131165518;
    public static final int haf_location_head_min_height = 2131165519;
    public static final int haf_location_icon_min_width = 2131165520;
    public static final int haf_location_map_height = 2131165521;
    public static final int haf_location_search_keyline_text = 2131165522;
    public static final int haf_location_search_list_padding_bottom = 2131165523;
    public static final int haf_location_search_list_padding_top = 2131165524;
    public static final int haf_location_search_margin_icon_right = 2131165525;
    public static final int haf_location_search_min_item_height = 2131165526;
    public static final int haf_location_search_padding_bottom = 2131165527;
    public static final int haf_location_search_padding_end = 2131165528;
    public static final int haf_location_search_padding_start = 2131165529;
    public static final int haf_location_search_padding_top = 2131165530;
    public static final int haf_location_search_text_size_primary = 2131165531;
    public static final int haf_location_search_text_size_secondary = 2131165532;
    public static final int haf_map_button_height = 2131165533;
    public static final int haf_map_button_minheight = 2131165534;
    public static final int haf_map_button_minwidth = 2131165535;
    public static final int haf_map_graph_end_text_padding = 2131165536;
    public static final int haf_map_graph_end_text_size = 2131165537;
    public static final int haf_map_graph_end_text_stroke = 2131165538;
    public static final int haf_map_graph_stop_radius = 2131165539;
    public static final int haf_map_graph_stop_stroke = 2131165540;
    public static final int haf_map_icon_size_generated = 2131165541;
    /**
     * haf_map_icon_size_generated holds 2131165541 and this field holds 2131165545, so the three
     * values in between are not bound in this class.
     */
    public static final int haf_map_legend_min_height = 2131165545;
    public static final int haf_map_location_marker_radius = 2131165546;
    public static final int haf_map_margin_bottom = 2131165547;
    public static final int haf_map_margin_left = 2131165548;
    public static final int haf_map_margin_right = 2131165549;
    public static final int haf_map_margin_top = 2131165550;
    public static final int haf_map_marker_change_diameter = 2131165551;
    public static final int haf_map_marker_default_diameter = 2131165552;
    public static final int haf_map_marker_default_selection_outline = 2131165553;
    public static final int haf_map_marker_livemap_diameter = 2131165554;
    public static final int haf_map_marker_start_diameter = 2131165555;
    public static final int haf_map_marker_start_marker_diameter = 2131165556;
    public static final int haf_map_marker_start_outline = 2131165557;
    public static final int haf_map_marker_stopover_diameter = 2131165558;
    public static final int haf_map_marker_stopover_outline = 2131165559;
    public static final int haf_map_marker_target_diameter = 2131165560;
    public static final int haf_map_notice_margin_bottom = 2131165561;
    public static final int haf_map_notice_margin_right = 2131165562;
    /**
     * The value 2131165563 is skipped between haf_map_notice_margin_right and this field.
     */
    public static final int haf_map_poi_text_padding = 2131165564;
    public static final int haf_map_poi_text_size = 2131165565;
    public static final int haf_map_poi_text_stroke_width = 2131165566;
    public static final int haf_map_route_background_width = 2131165567;
    public static final int haf_map_route_width = 2131165568;
    public static final int haf_map_show_region_padding = 2131165569;
    public static final int haf_map_takeme_marker_max_diameter = 2131165570;
    public static final int haf_margin_mapflyout = 2131165571;
    public static final int haf_material_elevation_cards = 2131165572;
    public static final int haf_material_elevation_default = 2131165573;
    public static final int haf_material_elevation_high = 2131165574;
    public static final int haf_material_elevation_toolbar = 2131165575;
    public static final int haf_material_paper_distance_vertical = 2131165576;
    public static final int haf_material_paper_distance_vertical_small = 2131165577;
    public static final int haf_medium = 2131165578;
    public static final int haf_mega = 2131165579;
    public static final int haf_min_conn_line_height = 2131165580;
    public static final int haf_min_option_descr_height = 2131165581;
    public static final int haf_minheight_input = 2131165582;
    public static final int haf_minheight_large = 2131165583;
    public static final int haf_minheight_location_input = 2131165584;
    public static final int haf_minheight_mini = 2131165585;
    public static final int haf_minheight_normal = 2131165586;
    public static final int haf_minheight_prodfilter = 2131165587;
    public static final int haf_minheight_small = 2131165588;
    public static final int haf_minheight_stationtable_direction = 2131165589;
    public static final int haf_minheight_tiny = 2131165590;
    public static final int haf_minheight_xlarge = 2131165591;
    public static final int haf_minheight_xxlarge = 2131165592;
    /**
     * haf_mini comes after every haf_minheight_ name because minh sorts before mini (h before i),
     * which is why it holds 2131165593, one past haf_minheight_xxlarge.
     */
    public static final int haf_mini = 2131165593;
    public static final int haf_minwidth_normal = 2131165594;
    public static final int haf_minwidth_small = 2131165595;
    public static final int haf_navigate_banner_height = 2131165596;
    public static final int haf_navigate_card_collapsed_height_default = 2131165597;
    public static final int haf_navigate_card_collapsed_height_start = 2131165598;
    public static final int haf_navigate_card_content_padding = 2131165599;
    public static final int haf_navigate_card_indicator_height = 2131165600;
    public static final int haf_navigate_card_indicator_padding_top = 2131165601;
    public static final int haf_navigate_card_indicator_radius = 2131165602;
    public static final int haf_navigate_card_indicator_stroke = 2131165603;
    public static final int haf_navigate_card_margin = 2131165604;
    public static final int haf_navigate_card_min_distance_from_top = 2131165605;
    public static final int haf_navigate_card_radius = 2131165606;
    public static final int haf_navigate_card_stop_line_min_height = 2131165607;
    public static final int haf_navigate_dashboard_module_instruction_padding_inside = 2131165608;
    public static final int haf_navigate_dashboard_module_instruction_padding_outside = 2131165609;
    public static final int haf_navigate_dashboard_module_instruction_padding_vertical = 2131165610;
    public static final int haf_navigate_default_map_content_padding_bottom_additional = 2131165611;
    public static final int haf_navigate_default_map_content_padding_left_additional = 2131165612;
    public static final int haf_navigate_default_map_content_padding_right_additional = 2131165613;
    public static final int haf_navigate_default_map_content_padding_top_additional = 2131165614;
    public static final int haf_navigation_details_icon_maxheight = 2131165615;
    public static final int haf_navigation_head_notification_padding = 2131165616;
    public static final int haf_navigation_preview_height = 2131165617;
    public static final int haf_network_preview_border = 2131165618;
    public static final int haf_network_preview_height = 2131165619;
    public static final int haf_network_preview_width = 2131165620;
    public static final int haf_options_item_height = 2131165621;
    public static final int haf_options_overlay_padding = 2131165622;
    /**
     * The mixed-case names haf_paddingBottomLastWidget through haf_paddingTopWidget come before
     * haf_padding_content because uppercase letters sort before the underscore character. That
     * ordering gives them 2131165623 to 2131165629, while haf_padding_content takes 2131165630.
     */
    public static final int haf_paddingBottomLastWidget = 2131165623;
    public static final int haf_paddingBottomWidget = 2131165624;
    public static final int haf_paddingLeft = 2131165625;
    public static final int haf_paddingLeftWidgetCol = 2131165626;
    public static final int haf_paddingRight = 2131165627;
    public static final int haf_paddingRightWidgetCol = 2131165628;
    public static final int haf_paddingTopWidget = 2131165629;
    public static final int haf_padding_content = 2131165630;
    public static final int haf_padding_mapflyout = 2131165631;
    public static final int haf_padding_text_button_horizontal = 2131165632;
    public static final int haf_padding_text_button_vertical = 2131165633;
    /**
     * This gap is different from the earlier ones. Between 2131165633 above and 2131165640 here,
     * the six values 2131165634 to 2131165639 belong to the haf_perl_ fields set in the static
     * block, whose names sort between haf_padding_text_button_vertical and
     * haf_prod_icon_default_size. A value that looks free in the literal list may already be taken
     * by a block-assigned field, so check both places before using a number.
     */
    public static final int haf_prod_icon_default_size = 2131165640;
    /**
     * The single missing value 2131165641 between this field's neighbours is
     * haf_prod_icon_small_size, assigned in the static block.
     */
    public static final int haf_prod_icon_trainsearch_size = 2131165642;
    public static final int haf_prodfilter_button_radius = 2131165643;
    public static final int haf_prodfilter_button_size = 2131165644;
    public static final int haf_prodfilter_icon_padding = 2131165645;
    public static final int haf_prodicon_maxheight = 2131165646;
    public static final int haf_prodicon_minheight = 2131165647;
    public static final int haf_product_drawable_padding = 2131165648;
    public static final int haf_product_icon_maxheight = 2131165649;
    public static final int haf_product_item_spacing = 2131165650;
    public static final int haf_product_line_content_margin_bottom = 2131165651;
    public static final int haf_product_line_content_margin_top = 2131165652;
    public static final int haf_product_line_realtime_spacing = 2131165653;
    public static final int haf_product_line_spacing = 2131165654;
    public static final int haf_product_margin_icons = 2131165655;
    public static final int haf_product_margin_line_names = 2131165656;
    /**
     * The values 2131165657 and 2131165658, absent from this list, are
     * haf_product_signet_margin_right and haf_product_signet_margin_top in the static block.
     */
    public static final int haf_product_signet_radius = 2131165659;
    public static final int haf_product_simple_drawable_padding = 2131165660;
    public static final int haf_product_simple_item_spacing = 2131165661;
    public static final int haf_product_simple_line_spacing = 2131165662;
    public static final int haf_push_icon_min_height = 2131165663;
    public static final int haf_push_icon_width = 2131165664;
    public static final int haf_quickaction_button_height = 2131165665;
    public static final int haf_quickaction_button_icon_size = 2131165666;
    public static final int haf_radius_medium = 2131165667;
    public static final int haf_request_map_location_snap_distance = 2131165668;
    public static final int haf_request_map_maximize_margin_left = 2131165669;
    public static final int haf_route_diagram_bar_style_icon_padding = 2131165670;
    public static final int haf_route_diagram_bar_style_stroke_width = 2131165671;
    public static final int haf_route_diagram_bar_style_view_add_height = 2131165672;
    public static final int haf_route_diagram_bullet_style_signet_margin = 2131165673;
    public static final int haf_route_diagram_bullet_style_signet_minheight = 2131165674;
    public static final int haf_route_diagram_bullet_style_signet_minwidth = 2131165675;
    public static final int haf_route_diagram_bullet_style_signet_padding_horizontal = 2131165676;
    public static final int haf_route_diagram_bullet_style_signet_padding_vertical = 2131165677;
    public static final int haf_route_diagram_bullet_style_stroke_width = 2131165678;
    public static final int haf_route_diagram_section_min_width = 2131165679;
    public static final int haf_rss_feed_image_height = 2131165680;
    public static final int haf_rss_feed_image_width = 2131165681;
    public static final int haf_rss_feed_padding = 2131165682;
    public static final int haf_rss_history_img_bounds = 2131165683;
    public static final int haf_rss_home_image_min_height = 2131165684;
    public static final int haf_rss_home_image_width = 2131165685;
    public static final int haf_rss_image_margin_top_bottom = 2131165686;
    public static final int haf_rss_image_min_height = 2131165687;
    public static final int haf_rss_image_width = 2131165688;
    /**
     * The four values 2131165689 to 2131165692 missing before this field are
     * haf_signet_border_size and the three haf_signet_highlight_icon_ fields of the static block.
     */
    public static final int haf_signet_margin_bottom = 2131165693;
    public static final int haf_signet_margin_horizontal = 2131165694;
    public static final int haf_signet_margin_left = 2131165695;
    public static final int haf_signet_margin_right = 2131165696;
    public static final int haf_signet_margin_top = 2131165697;
    public static final int haf_signet_margin_vertical = 2131165698;
    /**
     * haf_signet_padding_horizontal (2131165702) and haf_signet_padding_vertical (2131165706) stay
     * literal constants. Their alphabetical neighbours haf_signet_minheight, haf_signet_minwidth
     * and haf_signet_padding_bottom take 2131165699 to 2131165701 in the static block, so one name
     * family is split between inlined fields and fields read at run time.
     */
    public static final int haf_signet_padding_horizontal = 2131165702;
    /**
     * The values 2131165703 to 2131165705 just before this field are haf_signet_padding_left,
     * haf_signet_padding_right and haf_signet_padding_top from the static block.
     */
    public static final int haf_signet_padding_vertical = 2131165706;
    /**
     * The values 2131165707 and 2131165708 before haf_small are haf_signet_radius and
     * haf_signet_textsize, assigned in the static block.
     */
    public static final int haf_small = 2131165709;
    public static final int haf_smartreview_card_buttonspacing = 2131165710;
    public static final int haf_smartreview_card_margins_horizontal = 2131165711;
    public static final int haf_smartreview_card_margins_vertical = 2131165712;
    public static final int haf_smartreview_card_radius = 2131165713;
    public static final int haf_special_big = 2131165714;
    public static final int haf_special_giga = 2131165715;
    public static final int haf_special_large = 2131165716;
    public static final int haf_special_medium = 2131165717;
    public static final int haf_special_mega = 2131165718;
    public static final int haf_special_super = 2131165719;
    public static final int haf_station_table_request_scrolling_height_threshold = 2131165720;
    public static final int haf_stationtable_date_min_height = 2131165721;
    public static final int haf_stationtable_entry_bottom_padding = 2131165722;
    public static final int haf_stationtable_entry_horizontal_padding = 2131165723;
    public static final int haf_stationtable_entry_min_height = 2131165724;
    public static final int haf_stationtable_entry_top_padding = 2131165725;
    public static final int haf_stationtable_filter_product_alpha_active = 2131165726;
    public static final int haf_stationtable_filter_product_alpha_inactive = 2131165727;
    public static final int haf_stationtable_header_min_height = 2131165728;
    public static final int haf_stationtable_header_prodicon_maxheight = 2131165729;
    public static final int haf_stationtable_max_line_width = 2131165730;
    public static final int haf_stationtable_min_line_width = 2131165731;
    /**
     * The value 2131165732 between haf_stationtable_min_line_width and this field is
     * haf_stationtable_prodicon_maxheight in the static block, while
     * haf_stationtable_header_prodicon_maxheight above stays a literal.
     */
    public static final int haf_super = 2131165733;
    public static final int haf_t1 = 2131165734;
    public static final int haf_t2 = 2131165735;
    public static final int haf_t3 = 2131165736;
    /**
     * The haf_t run is split. haf_t1 to haf_t3 (2131165734 to 2131165736) and haf_t5 to haf_t7
     * (2131165738 to 2131165740) are literal constants, while haf_t4 with 2131165737 is set in the
     * static block. Of these fields, only haf_t4 can be changed without recompiling its readers.
     */
    public static final int haf_t5 = 2131165738;
    public static final int haf_t6 = 2131165739;
    public static final int haf_t7 = 2131165740;
    public static final int haf_tablet_content_column_width = 2131165741;
    public static final int haf_tablet_dialog_min_width = 2131165742;
    public static final int haf_takemethere_edit_item_min_height = 2131165743;
    /**
     * The value 2131165744 just before this field belongs to haf_takemethere_emoji_scale in the
     * static block, and 2131165746 just after it belongs to haf_takemethere_initials_border_width.
     */
    public static final int haf_takemethere_icon_size = 2131165745;
    public static final int haf_takemethere_list_item_min_height = 2131165747;
    public static final int haf_takemethere_list_item_spacing = 2131165748;
    public static final int haf_takemethere_map_height = 2131165749;
    /**
     * Four values, 2131165750 to 2131165753, lie unbound between haf_takemethere_map_height and
     * this field.
     */
    public static final int haf_text_splash_subtitle = 2131165754;
    public static final int haf_text_splash_title = 2131165755;
    public static final int haf_time_am_pm_width = 2131165756;
    public static final int haf_time_delay_width = 2131165757;
    public static final int haf_time_width = 2131165758;
    /**
     * The value 2131165759, skipped here, is haf_tiny from the static block.
     */
    public static final int haf_tutorial_indicator_height = 2131165760;
    public static final int haf_tutorial_indicator_padding = 2131165761;
    public static final int haf_tutorial_indicator_radius = 2131165762;
    public static final int haf_tutorial_text_desc = 2131165763;
    public static final int haf_tutorial_text_head = 2131165764;
    public static final int haf_view_home_module_item_horizontal_padding = 2131165765;
    public static final int haf_view_home_module_item_size_action = 2131165766;
    public static final int haf_view_home_module_item_vertical_padding = 2131165767;
    public static final int haf_view_home_screen_edit_button_border_width = 2131165768;
    public static final int haf_view_home_screen_editor_drag_target_border_width = 2131165769;
    public static final int haf_view_home_screen_editor_drag_target_dash = 2131165770;
    public static final int haf_wagonplan_height = 2131165771;
    public static final int haf_wagonplan_width = 2131165772;
    public static final int haf_walk_preview_map_height = 2131165773;
    public static final int haf_walk_preview_map_margin_bottom = 2131165774;
    public static final int haf_walk_preview_map_margin_left = 2131165775;
    public static final int haf_walk_preview_map_margin_right = 2131165776;
    public static final int haf_walk_preview_map_margin_top = 2131165777;
    public static final int haf_widget_connection_line_min_height = 2131165778;
    public static final int haf_widget_indicator_stroke = 2131165779;
    /**
     * Five values, 2131165780 to 2131165784, are skipped after haf_widget_indicator_stroke and are
     * bound to no field.
     */
    public static final int haf_widget_padding_left_right = 2131165785;
    public static final int haf_widget_size_1_cell = 2131165786;
    public static final int haf_widget_size_2_cells = 2131165787;
    public static final int haf_widget_size_3_cells = 2131165788;
    public static final int haf_widget_size_4_cells = 2131165789;
    public static final int haf_widget_size_5_cells = 2131165790;
    public static final int haf_widget_stationtable_line_min_height = 2131165791;
    public static final int haf_width_mapflyout = 2131165792;
    public static final int haf_width_perl = 2131165793;
    /**
     * The value 2131165794 is skipped after haf_width_perl, and from here on the names no longer
     * carry the haf_ prefix.
     */
    public static final int highlight_alpha_material_colored = 2131165795;
    public static final int highlight_alpha_material_dark = 2131165796;
    public static final int highlight_alpha_material_light = 2131165797;
    public static final int hint_alpha_material_dark = 2131165798;
    public static final int hint_alpha_material_light = 2131165799;
    public static final int hint_pressed_alpha_material_dark = 2131165800;
    public static final int hint_pressed_alpha_material_light = 2131165801;
    /**
     * This is the biggest jump in the table: from 2131165801 on hint_pressed_alpha_material_light
     * to 2131165859 here, 57 values (2131165802 through 2131165858) are bound to no field.
     */
    public static final int notification_action_icon_size = 2131165859;
    public static final int notification_action_text_size = 2131165860;
    public static final int notification_big_circle_margin = 2131165861;
    public static final int notification_content_margin_start = 2131165862;
    public static final int notification_large_icon_height = 2131165863;
    public static final int notification_large_icon_width = 2131165864;
    public static final int notification_main_column_padding_top = 2131165865;
    public static final int notification_media_narrow_margin = 2131165866;
    public static final int notification_right_icon_size = 2131165867;
    public static final int notification_right_side_padding_top = 2131165868;
    public static final int notification_small_icon_background_padding = 2131165869;
    public static final int notification_small_icon_size_as_large = 2131165870;
    public static final int notification_subtext_size = 2131165871;
    public static final int notification_top_pad = 2131165872;
    public static final int notification_top_pad_large_text = 2131165873;
    /**
     * Thirteen values, 2131165874 to 2131165886, are skipped between
     * notification_top_pad_large_text and this field.
     */
    public static final int subtitle_corner_radius = 2131165887;
    public static final int subtitle_outline_width = 2131165888;
    public static final int subtitle_shadow_offset = 2131165889;
    public static final int subtitle_shadow_radius = 2131165890;
    public static final int tooltip_corner_radius = 2131165891;
    public static final int tooltip_horizontal_padding = 2131165892;
    public static final int tooltip_margin = 2131165893;
    public static final int tooltip_precise_anchor_extra_offset = 2131165894;
    public static final int tooltip_precise_anchor_threshold = 2131165895;
    public static final int tooltip_vertical_padding = 2131165896;
    public static final int tooltip_y_offset_non_touch = 2131165897;
    /**
     * This is the last literal constant and the highest value in the class, 2131165898, so the
     * values of the literal run end here.
     */
    public static final int tooltip_y_offset_touch = 2131165898;
    /**
     * These are blank finals: they are declared without an initializer, so Java requires the
     * static block to assign each one exactly once, and a missing or repeated assignment fails to
     * compile. They are not constant variables, so they cannot be used as switch case labels or
     * annotation values. The first read of any of them, unlike a read of the literal constants
     * above, triggers initialization of R$dimen.
     */
    public static final int haf_perl_line_disrupted_gap;
    public static final int haf_perl_line_width;
    public static final int haf_perl_major_stop_size;
    public static final int haf_perl_minor_stop_size;
    public static final int haf_perl_walk_dot_distance;
    public static final int haf_perl_walk_dot_size;
    /**
     * These declarations keep the alphabetical order of their names, and the static block assigns
     * them in the same order. That lets each declaration here be matched one-for-one with its
     * assignment line below.
     */
    public static final int haf_prod_icon_small_size;
    public static final int haf_product_signet_margin_right;
    public static final int haf_product_signet_margin_top;
    public static final int haf_signet_border_size;
    public static final int haf_signet_highlight_icon_border_size;
    public static final int haf_signet_highlight_icon_height;
    public static final int haf_signet_highlight_icon_width;
    public static final int haf_signet_minheight;
    public static final int haf_signet_minwidth;
    public static final int haf_signet_padding_bottom;
    public static final int haf_signet_padding_left;
    public static final int haf_signet_padding_right;
    public static final int haf_signet_padding_top;
    public static final int haf_signet_radius;
    public static final int haf_signet_textsize;
    public static final int haf_stationtable_prodicon_maxheight;
    /**
     * haf_t4 is the only haf_t field declared as a blank final; its literal neighbours are haf_t3
     * and haf_t5 in the list above.
     */
    public static final int haf_t4;
    public static final int haf_takemethere_emoji_scale;
    public static final int haf_takemethere_initials_border_width;
    public static final int haf_tiny;

    // Assigned at class initialization so callers read them at runtime instead of inlining them
    static {
        // The assignments run in textual order when the class initializes. Each is a plain literal
        // and none reads another field, so their order does not affect any result.
        haf_perl_line_disrupted_gap = 2131165634;
        haf_perl_line_width = 2131165635;
        haf_perl_major_stop_size = 2131165636;
        haf_perl_minor_stop_size = 2131165637;
        haf_perl_walk_dot_distance = 2131165638;
        haf_perl_walk_dot_size = 2131165639;
        // The value 2131165641 places this field between haf_prod_icon_default_size at 2131165640
        // and haf_prod_icon_trainsearch_size at 2131165642, the same slot its name takes
        // alphabetically.
        haf_prod_icon_small_size = 2131165641;
        haf_product_signet_margin_right = 2131165657;
        haf_product_signet_margin_top = 2131165658;
        // haf_signet_border_size through haf_signet_highlight_icon_width fill 2131165689 to
        // 2131165692, the gap between haf_rss_image_width at 2131165688 and
        // haf_signet_margin_bottom at 2131165693.
        haf_signet_border_size = 2131165689;
        haf_signet_highlight_icon_border_size = 2131165690;
        haf_signet_highlight_icon_height = 2131165691;
        haf_signet_highlight_icon_width = 2131165692;
        // These three values follow directly after haf_signet_margin_vertical at 2131165698 and
        // stop before the literal haf_signet_padding_horizontal at 2131165702.
        haf_signet_minheight = 2131165699;
        haf_signet_minwidth = 2131165700;
        haf_signet_padding_bottom = 2131165701;
        haf_signet_padding_left = 2131165703;
        haf_signet_padding_right = 2131165704;
        haf_signet_padding_top = 2131165705;
        haf_signet_radius = 2131165707;
        haf_signet_textsize = 2131165708;
        // The value 2131165732 fills the gap between haf_stationtable_min_line_width at 2131165731
        // and haf_super at 2131165733.
        haf_stationtable_prodicon_maxheight = 2131165732;
        haf_t4 = 2131165737;
        haf_takemethere_emoji_scale = 2131165744;
        haf_takemethere_initials_border_width = 2131165746;
        // haf_tiny, the last assignment, takes 2131165759, between haf_time_width at 2131165758
        // and haf_tutorial_indicator_height at 2131165760. Any blank final added above needs its
        // own line in this block as well.
        haf_tiny = 2131165759;
    }

    /**
     * The constructor is private and empty, and nothing in the class calls it, so no R$dimen
     * object is ever created and the class only supplies its static fields.
     */
    private R$dimen() {
    }
}

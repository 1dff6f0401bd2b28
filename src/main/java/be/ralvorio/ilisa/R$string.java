/*
 * Holds integer identifiers for string resources, one public static final int per name, in a class
 * that cannot be instantiated or subclassed. Names run in ASCII order, with the leading underscore
 * sorting before the letters, and values rise strictly with them, so no two names share a value.
 * Other code passes these numbers to a lookup to fetch the matching text; nothing here stores or
 * formats text.
 */
package be.ralvorio.ilisa;

/**
 * Being final with only a private constructor, the class acts purely as a namespace, so callers
 * reach every member statically, for example R$string.app_name, which yields 2131820595. The class
 * has no instance state and no methods, so there is no call order to respect and nothing shared
 * beyond these fixed numbers.
 */
public final class R$string {
    /**
     * Each field is a constant variable in the Java sense, a static final primitive with a literal
     * initializer, so the compiler copies the literal into every class that reads it. Changing a
     * number here has no effect on classes already compiled against the old one until they are
     * rebuilt. Such constants can also serve as case labels in a switch statement. Because each is
     * a plain int, the type system does not tell a string identifier apart from any other int, so
     * a mix-up compiles without warning.
     */
    public static final int _activity_payment_with_alias = 2131820547;
    public static final int _cvc_length_error = 2131820548;
    /**
     * The abc_ entries through abc_toolbar_collapse_description form an unbroken run of 39 names.
     * Their values climb by exactly one each line, from 2131820549 to 2131820587, since 2131820587
     * minus 2131820549 is 38, plus the first entry makes 39.
     */
    public static final int abc_action_bar_home_description = 2131820549;
    public static final int abc_action_bar_up_description = 2131820550;
    public static final int abc_action_menu_overflow_description = 2131820551;
    public static final int abc_action_mode_done = 2131820552;
    public static final int abc_activity_chooser_view_see_all = 2131820553;
    public static final int abc_activitychooserview_choose_application = 2131820554;
    public static final int abc_capital_off = 2131820555;
    public static final int abc_capital_on = 2131820556;
    public static final int abc_font_family_body_1_material = 2131820557;
    public static final int abc_font_family_body_2_material = 2131820558;
    public static final int abc_font_family_button_material = 2131820559;
    public static final int abc_font_family_caption_material = 2131820560;
    public static final int abc_font_family_display_1_material = 2131820561;
    public static final int abc_font_family_display_2_material = 2131820562;
    public static final int abc_font_family_display_3_material = 2131820563;
    public static final int abc_font_family_display_4_material = 2131820564;
    public static final int abc_font_family_headline_material = 2131820565;
    public static final int abc_font_family_menu_material = 2131820566;
    public static final int abc_font_family_subhead_material = 2131820567;
    public static final int abc_font_family_title_material = 2131820568;
    public static final int abc_menu_alt_shortcut_label = 2131820569;
    public static final int abc_menu_ctrl_shortcut_label = 2131820570;
    public static final int abc_menu_delete_shortcut_label = 2131820571;
    public static final int abc_menu_enter_shortcut_label = 2131820572;
    public static final int abc_menu_function_shortcut_label = 2131820573;
    public static final int abc_menu_meta_shortcut_label = 2131820574;
    public static final int abc_menu_shift_shortcut_label = 2131820575;
    public static final int abc_menu_space_shortcut_label = 2131820576;
    public static final int abc_menu_sym_shortcut_label = 2131820577;
    public static final int abc_prepend_shortcut_label = 2131820578;
    public static final int abc_search_hint = 2131820579;
    public static final int abc_searchview_description_clear = 2131820580;
    public static final int abc_searchview_description_query = 2131820581;
    public static final int abc_searchview_description_search = 2131820582;
    public static final int abc_searchview_description_submit = 2131820583;
    public static final int abc_searchview_description_voice = 2131820584;
    public static final int abc_shareactionprovider_share_with = 2131820585;
    public static final int abc_shareactionprovider_share_with_application = 2131820586;
    public static final int abc_toolbar_collapse_description = 2131820587;
    /**
     * Here the names leave the abc_ prefix, and the values keep counting up by one from
     * 2131820588. Order by value still matches order by name across the boundary.
     */
    public static final int account_owner = 2131820588;
    public static final int action_settings = 2131820589;
    public static final int activity_credit_debit = 2131820590;
    public static final int activity_direct_debit = 2131820591;
    public static final int activity_payment_selection = 2131820592;
    public static final int alphabetical = 2131820593;
    public static final int amex = 2131820594;
    public static final int app_name = 2131820595;
    public static final int app_not_installed_message = 2131820596;
    public static final int app_not_installed_title = 2131820597;
    /**
     * The sequence skips 2131820598 here: app_not_installed_title is 2131820597 and attention is
     * 2131820599. An identifier therefore cannot be derived by adding an offset to a neighbour's
     * value; each must be read from its own field.
     */
    public static final int attention = 2131820599;
    /**
     * Six more values, 2131820600 to 2131820605, are absent between attention and back, which is
     * why back is 2131820606 rather than 2131820600.
     */
    public static final int back = 2131820606;
    public static final int bancontact = 2131820607;
    public static final int bank_account = 2131820608;
    public static final int bank_address = 2131820609;
    public static final int bank_name_amer = 2131820610;
    public static final int bank_name_bcmc = 2131820611;
    public static final int bank_name_dd_at = 2131820612;
    public static final int bank_name_dd_de = 2131820613;
    public static final int bank_name_dd_nl = 2131820614;
    public static final int bank_name_dinner = 2131820615;
    public static final int bank_name_jcb = 2131820616;
    public static final int bank_name_maestro = 2131820617;
    public static final int bank_name_master = 2131820618;
    public static final int bank_name_pf = 2131820619;
    public static final int bank_name_visa = 2131820620;
    public static final int belfius = 2131820621;
    /**
     * One value, 2131820622, is missing between belfius at 2131820621 and btn_pay at 2131820623.
     */
    public static final int btn_pay = 2131820623;
    public static final int btn_save = 2131820624;
    public static final int build_version = 2131820625;
    public static final int buy = 2131820626;
    public static final int buy_upgrade = 2131820627;
    public static final int buyer_greeting = 2131820628;
    public static final int cancel = 2131820629;
    public static final int card_blz = 2131820630;
    public static final int card_holder = 2131820631;
    public static final int cbc = 2131820632;
    /**
     * Two values, 2131820633 and 2131820634, are absent before checkbox, so it sits at 2131820635
     * although cbc is 2131820632.
     */
    public static final int checkbox = 2131820635;
    public static final int chose_payment_methode = 2131820636;
    public static final int city = 2131820637;
    public static final int class_uppercase = 2131820638;
    /**
     * The common_ entries run from 2131820639 to 2131820656 but skip 2131820645, between the
     * install title at 2131820644 and the notification ticker at 2131820646.
     */
    public static final int common_google_play_services_enable_button = 2131820639;
    public static final int common_google_play_services_enable_text = 2131820640;
    public static final int common_google_play_services_enable_title = 2131820641;
    public static final int common_google_play_services_install_button = 2131820642;
    public static final int common_google_play_services_install_text = 2131820643;
    public static final int common_google_play_services_install_title = 2131820644;
    public static final int common_google_play_services_notification_ticker = 2131820646;
    public static final int common_google_play_services_unknown_issue = 2131820647;
    public static final int common_google_play_services_unsupported_text = 2131820648;
    public static final int common_google_play_services_update_button = 2131820649;
    public static final int common_google_play_services_update_text = 2131820650;
    public static final int common_google_play_services_update_title = 2131820651;
    public static final int common_google_play_services_updating_text = 2131820652;
    public static final int common_google_play_services_wear_update_text = 2131820653;
    public static final int common_open_on_phone = 2131820654;
    public static final int common_signin_button_text = 2131820655;
    public static final int common_signin_button_text_long = 2131820656;
    public static final int conditions_and = 2131820657;
    public static final int conditions_comma = 2131820658;
    public static final int conditions_prefix = 2131820659;
    public static final int conditions_privacy_part_1 = 2131820660;
    public static final int conditions_privacy_part_2 = 2131820661;
    public static final int conditions_transport = 2131820662;
    public static final int contitions_end = 2131820663;
    public static final int contitions_privacy = 2131820664;
    public static final int contitions_sales = 2131820665;
    public static final int credit_card = 2131820666;
    public static final int credit_card_number = 2131820667;
    public static final int cvc = 2131820668;
    public static final int day_of_month = 2131820669;
    public static final int day_of_week = 2131820670;
    public static final int debet_card = 2131820671;
    public static final int delete_payment_info = 2131820672;
    public static final int delete_ticket = 2131820673;
    public static final int dialog_3D_secure = 2131820674;
    public static final int dialog_button_delete_negative = 2131820675;
    public static final int dialog_button_delete_personal_data_negative = 2131820676;
    public static final int dialog_button_delete_personal_data_positive = 2131820677;
    public static final int dialog_button_delete_possitive = 2131820678;
    public static final int dialog_button_help = 2131820679;
    public static final int dialog_button_request = 2131820680;
    public static final int dialog_cvc_body = 2131820681;
    public static final int dialog_cvc_header = 2131820682;
    public static final int dialog_expiry_title = 2131820683;
    public static final int dialog_message_delete = 2131820684;
    public static final int dialog_message_delete_peronsal_data = 2131820685;
    public static final int dialog_message_help = 2131820686;
    public static final int dialog_message_payment_autorized = 2131820687;
    public static final int dialog_message_request_duplicate = 2131820688;
    public static final int dialog_save_body = 2131820689;
    public static final int dialog_save_header = 2131820690;
    public static final int dialog_title_delete = 2131820691;
    public static final int dialog_title_delete_personal_data = 2131820692;
    public static final int dialog_title_help = 2131820693;
    public static final int dialog_title_request_duplicate = 2131820694;
    public static final int dialog_web_auth = 2131820695;
    public static final int edit = 2131820696;
    /**
     * Values 2131820697 and 2131820698 are skipped between edit and empty, so empty is 2131820699.
     */
    public static final int empty = 2131820699;
    public static final int empty_list = 2131820700;
    public static final int error = 2131820701;
    public static final int error_class_not_available = 2131820702;
    public static final int error_doubles = 2131820703;
    public static final int error_message_ticket_not_ready = 2131820704;
    public static final int error_need_update = 2131820705;
    public static final int error_no_tickets = 2131820706;
    public static final int error_ogone_start_failed = 2131820707;
    public static final int error_problem_no_internet = 2131820708;
    public static final int error_problem_no_service = 2131820709;
    public static final int error_problem_no_service_short = 2131820710;
    public static final int error_request_a_duplicate = 2131820711;
    public static final int error_tablet_device = 2131820712;
    public static final int error_title = 2131820713;
    public static final int error_title_ticket_not_ready = 2131820714;
    public static final int error_type_not_available = 2131820715;
    public static final int error_validation_birthdate_before_current = 2131820716;
    public static final int error_validation_box = 2131820717;
    public static final int error_validation_city = 2131820718;
    public static final int error_validation_conditions = 2131820719;
    public static final int error_validation_date = 2131820720;
    public static final int error_validation_email = 2131820721;
    public static final int error_validation_email_empty = 2131820722;
    public static final int error_validation_email_passenger_empty = 2131820723;
    public static final int error_validation_firstname_empty = 2131820724;
    public static final int error_validation_firstname_invalid = 2131820725;
    public static final int error_validation_firstname_null = 2131820726;
    public static final int error_validation_firstname_passenger_empty = 2131820727;
    public static final int error_validation_gender = 2131820728;
    public static final int error_validation_general = 2131820729;
    public static final int error_validation_housenumber = 2131820730;
    public static final int error_validation_lastname_empty = 2131820731;
    public static final int error_validation_lastname_null = 2131820732;
    public static final int error_validation_lastname_passenger_empty = 2131820733;
    public static final int error_validation_name_invalid = 2131820734;
    public static final int error_validation_no = 2131820735;
    public static final int error_validation_no_birthdate = 2131820736;
    public static final int error_validation_no_class = 2131820737;
    public static final int error_validation_no_date = 2131820738;
    public static final int error_validation_no_from_station = 2131820739;
    public static final int error_validation_no_number_passengers = 2131820740;
    public static final int error_validation_no_product = 2131820741;
    public static final int error_validation_no_to_station = 2131820742;
    public static final int error_validation_no_type = 2131820743;
    public static final int error_validation_passenger_count_possitive = 2131820744;
    public static final int error_validation_postalcode = 2131820745;
    public static final int error_validation_street_empty = 2131820746;
    public static final int error_validation_street_null = 2131820747;
    public static final int error_validation_telephone = 2131820748;
    public static final int error_vallidation_firstname_invalid = 2131820749;
    public static final int expiry = 2131820750;
    /**
     * Two values, 2131820751 and 2131820752, are missing after expiry at 2131820750.
     */
    public static final int fcm_fallback_notification_channel_label = 2131820753;
    public static final int first_class = 2131820754;
    public static final int fortis = 2131820755;
    public static final int general_no = 2131820756;
    public static final int general_yes = 2131820757;
    /**
     * This entry jumps from general_yes at 2131820757 to 2131820783, leaving the 25 values from
     * 2131820758 to 2131820782 unused by any name shown.
     */
    public static final int haf_app_name = 2131820783;
    /**
     * The largest gap in the list falls here: from haf_app_name at 2131820783 to help at
     * 2131822774, a difference of 1991. Any code that assumed these identifiers filled one dense
     * range, for example by sizing an array from the first to the last value, would allocate far
     * more slots than there are names.
     */
    public static final int help = 2131822774;
    /**
     * Value 2131822775 is skipped, so the numbering after help resumes at 2131822776 rather than
     * continuing directly.
     */
    public static final int hint_station_arrival = 2131822776;
    public static final int hint_station_departure = 2131822777;
    public static final int img_card = 2131822778;
    public static final int img_logo = 2131822779;
    public static final int info = 2131822780;
    public static final int ing = 2131822781;
    public static final int kbc = 2131822782;
    public static final int label_accept = 2131822783;
    public static final int label_add = 2131822784;
    public static final int label_address = 2131822785;
    public static final int label_american_express = 2131822786;
    public static final int label_box = 2131822787;
    public static final int label_buy_similar_ticket = 2131822788;
    public static final int label_buy_upgrade = 2131822789;
    public static final int label_buyer = 2131822790;
    public static final int label_city = 2131822791;
    public static final int label_control_number_1 = 2131822792;
    public static final int label_control_number_2 = 2131822793;
    public static final int label_date_of_birth = 2131822794;
    public static final int label_delete_all_personal_data = 2131822795;
    public static final int label_delete_ticket = 2131822796;
    public static final int label_edit = 2131822797;
    public static final int label_email = 2131822798;
    public static final int label_first_name = 2131822799;
    public static final int label_generating_ticket = 2131822800;
    public static final int label_greeting = 2131822801;
    public static final int label_help = 2131822802;
    public static final int label_house_number = 2131822803;
    public static final int label_i_accept = 2131822804;
    public static final int label_issuing_date = 2131822805;
    public static final int label_last_name = 2131822806;
    public static final int label_lookup = 2131822807;
    public static final int label_main_passenger = 2131822808;
    public static final int label_mastercard = 2131822809;
    public static final int label_more_info_tickets = 2131822810;
    public static final int label_name = 2131822811;
    public static final int label_new_ticket = 2131822812;
    public static final int label_overview = 2131822813;
    public static final int label_passenger = 2131822814;
    public static final int label_passengers = 2131822815;
    public static final int label_passengers_list = 2131822816;
    public static final int label_personal_data = 2131822817;
    public static final int label_postalcode = 2131822818;
    public static final int label_product_code = 2131822819;
    public static final int label_request_a_duplicate = 2131822820;
    public static final int label_save_personal_data = 2131822821;
    public static final int label_show_details = 2131822822;
    public static final int label_street = 2131822823;
    public static final int label_telephone = 2131822824;
    public static final int label_telephone_help = 2131822825;
    public static final int label_termns_and_conditions = 2131822826;
    public static final int label_ticket_number = 2131822827;
    public static final int label_ticket_resend = 2131822828;
    public static final int label_ticket_sold = 2131822829;
    public static final int label_ticket_sold2 = 2131822830;
    public static final int label_title = 2131822831;
    public static final int label_upgrade_class_1 = 2131822832;
    public static final int label_upgrade_class_2 = 2131822833;
    public static final int label_upgrade_class_3 = 2131822834;
    public static final int label_upgrade_class_button_back = 2131822835;
    public static final int label_upgrade_class_button_next = 2131822836;
    public static final int label_upgrade_class_checkbox = 2131822837;
    public static final int label_upgrade_class_header = 2131822838;
    public static final int label_upgrade_class_info = 2131822839;
    public static final int label_upgrade_class_info2 = 2131822840;
    public static final int label_upgrade_class_info3 = 2131822841;
    public static final int label_upgrade_class_info4 = 2131822842;
    public static final int label_upgrade_class_instructions = 2131822843;
    public static final int label_upgrade_class_url = 2131822844;
    public static final int label_visa = 2131822845;
    public static final int language = 2131822846;
    public static final int list = 2131822847;
    public static final int loading = 2131822848;
    public static final int logo_descripton = 2131822849;
    public static final int long_lorem_ipsum = 2131822850;
    public static final int mastercard = 2131822851;
    public static final int medium_lorem_ipsum = 2131822852;
    public static final int menu_buy = 2131822853;
    public static final int menu_chose_payment_mean = 2131822854;
    public static final int menu_chose_payment_mean_title = 2131822855;
    public static final int menu_item_confirm = 2131822856;
    public static final int menu_item_info = 2131822857;
    public static final int menu_item_new = 2131822858;
    public static final int menu_item_order = 2131822859;
    public static final int message_user_previous_buyer = 2131822860;
    public static final int month = 2131822861;
    public static final int msg_error1_body = 2131822862;
    public static final int msg_error2_body = 2131822863;
    public static final int msg_error3_body = 2131822864;
    public static final int msg_error4_body = 2131822865;
    public static final int msg_error_credentials_body = 2131822866;
    public static final int msg_error_unknown_body = 2131822867;
    public static final int msg_success1_body = 2131822868;
    /**
     * One value, 2131822869, is absent between msg_success1_body and nothing.
     */
    public static final int nothing = 2131822870;
    public static final int ok = 2131822871;
    public static final int old_ticket_warning = 2131822872;
    public static final int order_number = 2131822873;
    public static final int passenger = 2131822874;
    public static final int passengers = 2131822875;
    /**
     * Five values, 2131822876 through 2131822880, are missing after passengers at 2131822875.
     */
    public static final int payment_cancelled = 2131822881;
    public static final int payment_declined = 2131822882;
    public static final int payment_exception = 2131822883;
    public static final int payment_methode_description_logo = 2131822884;
    public static final int payment_methode_title = 2131822885;
    public static final int paypal = 2131822886;
    public static final int prepare_payment = 2131822887;
    public static final int privacypolicy_url = 2131822888;
    public static final int quantity_of_passanger = 2131822889;
    public static final int remove_payment_data = 2131822890;
    public static final int restore_ticket_attention = 2131822891;
    public static final int restore_ticket_failed = 2131822892;
    public static final int restore_ticket_popup_content = 2131822893;
    public static final int return_type = 2131822894;
    public static final int reuse_info = 2131822895;
    public static final int save_credit_card = 2131822896;
    public static final int save_debit_card = 2131822897;
    public static final int save_payment_card = 2131822898;
    public static final int save_payment_data = 2131822899;
    public static final int save_personal_data_checkbox = 2131822900;
    public static final int search_menu_title = 2131822901;
    public static final int second_class = 2131822902;
    public static final int short_lorem_ipsum = 2131822903;
    public static final int show_details = 2131822904;
    public static final int single_type = 2131822905;
    /**
     * The numbering jumps from single_type at 2131822905 to 2131822937, so the 31 values
     * 2131822906 through 2131822936 carry no name shown here.
     */
    public static final int splash_char = 2131822937;
    /**
     * From here to the end, values again rise by exactly one per line, ending with zip at
     * 2131822995. That makes 59 consecutive entries starting at splash_char.
     */
    public static final int station_id_error = 2131822938;
    public static final int status_bar_notification_info_overflow = 2131822939;
    public static final int ticket_barcode = 2131822940;
    public static final int ticket_confirm_price_ticket = 2131822941;
    public static final int ticket_confirm_price_total = 2131822942;
    public static final int ticket_form_date = 2131822943;
    public static final int ticket_form_date_return = 2131822944;
    public static final int ticket_form_from = 2131822945;
    public static final int ticket_form_number_of_passengers = 2131822946;
    public static final int ticket_form_product = 2131822947;
    public static final int ticket_form_to = 2131822948;
    public static final int ticket_form_type_class = 2131822949;
    public static final int ticket_form_type_ticket = 2131822950;
    public static final int ticketing_backend_url = 2131822951;
    public static final int tickets_order_new_ticket = 2131822952;
    public static final int title_accept_conditions = 2131822953;
    public static final int title_add_buyer = 2131822954;
    public static final int title_add_passenger = 2131822955;
    public static final int title_address_details = 2131822956;
    public static final int title_address_line_one = 2131822957;
    public static final int title_alter_buyer = 2131822958;
    public static final int title_alter_passenger = 2131822959;
    public static final int title_contact_details = 2131822960;
    public static final int title_from = 2131822961;
    public static final int title_man = 2131822962;
    public static final int title_number_of_passengers = 2131822963;
    public static final int title_overview_passengers = 2131822964;
    public static final int title_overview_tickets = 2131822965;
    public static final int title_personal_details = 2131822966;
    public static final int title_product = 2131822967;
    public static final int title_select_date = 2131822968;
    public static final int title_summary_yourney = 2131822969;
    public static final int title_ticket_detail = 2131822970;
    public static final int title_ticket_sold = 2131822971;
    public static final int title_ticket_type = 2131822972;
    public static final int title_to = 2131822973;
    public static final int title_upgrade_class = 2131822974;
    public static final int title_upgrade_class_warning = 2131822975;
    public static final int title_use_previous_buyer = 2131822976;
    public static final int title_women = 2131822977;
    public static final int title_your_information = 2131822978;
    public static final int title_your_tickets = 2131822979;
    public static final int title_your_yourney = 2131822980;
    public static final int to_playstore = 2131822981;
    public static final int type_of_ticket_uppercase = 2131822982;
    public static final int upgrade_class = 2131822983;
    public static final int upgrade_class_name = 2131822984;
    public static final int url_info_sales = 2131822985;
    public static final int url_info_sales_title = 2131822986;
    public static final int url_info_ticket = 2131822987;
    public static final int url_info_ticket_title = 2131822988;
    public static final int url_info_travel = 2131822989;
    public static final int url_info_travel_title = 2131822990;
    public static final int visa = 2131822991;
    public static final int warning = 2131822992;
    public static final int weekend_return_date_notice = 2131822993;
    public static final int year = 2131822994;
    public static final int zip = 2131822995;

    /**
     * Declaring this private constructor stops the compiler from supplying a public default one,
     * so no code outside the class can create an instance. Together with the final modifier on the
     * class, it leaves the static fields as the only usable members.
     */
    private R$string() {
    }
}

/*
 * Holds a fixed table of named int constants, with no logic, state or methods to call, so callers
 * use it only by reading its fields. Every value is distinct, which lets two fields be told apart
 * by plain int comparison.
 */
package de.talnolor.common;

/**
 * The fields are compile-time constants, so Java copies their values into any class that reads
 * them; after changing a value, recompile those callers too, or they keep the old number.
 */
public final class R$array {

    /**
     * The private constructor, together with the final class, means no instance or subclass can
     * exist, and the fields are reached only statically.
     */
    private R$array() {
    }

    /**
     * Declaration order does not follow numeric order: this value is higher than the one on the
     * next line, so code must not rely on field order.
     */
    public static final int haf_poi_icons = 2130903084;
    public static final int haf_push_weekdays_text_array = 2130903115;
    public static final int haf_push_delay_text_array = 2130903102;
    public static final int haf_push_lead_time_text_array = 2130903104;
    public static final int haf_push_monitorflags_flags_connection_array = 2130903105;
    public static final int haf_push_monitorflags_flags_journey_array = 2130903107;
    public static final int haf_push_monitorflags_flags_interval_array = 2130903106;
    /**
     * The value sits on the next line only because of wrapping; it is still one plain constant.
     */
    public static final int haf_push_monitorflags_text_connection_array =
            2130903108;
    public static final int haf_push_monitorflags_text_journey_array = 2130903110;
    public static final int haf_push_monitorflags_text_interval_array = 2130903109;
    public static final int haf_push_delay_minutes_array = 2130903101;
    public static final int haf_push_lead_time_minutes_array = 2130903103;
    public static final int haf_push_reminder_time_leave_minutes = 2130903114;
    public static final int haf_push_reminder_time_change_minutes =
            2130903112;
    public static final int haf_push_reminder_time_board_minutes =
            2130903111;
    public static final int haf_push_reminder_time_check_out_minutes =
            2130903113;
    public static final int haf_push_weekdays_text_short_array =
            2130903116;
    public static final int haf_prodgroup_bitfields = 2130903086;
    public static final int haf_prodgroup_names = 2130903089;
    public static final int haf_prodgroups_default = 2130903090;
    public static final int haf_prodgroup_icon_indices = 2130903087;
    public static final int haf_product_colors = 2130903097;
    public static final int haf_product_icons = 2130903098;
    public static final int haf_product_icons_small = 2130903100;
    public static final int haf_product_icons_map = 2130903099;
    public static final int haf_prodgroup_map_min_zoomlevel = 2130903088;
    public static final int haf_takemethere_emojis = 2130903117;
    public static final int haf_takemethere_texts = 2130903121;
    public static final int haf_takemethere_icons = 2130903119;
    public static final int haf_takemethere_icon_ids = 2130903118;
    public static final int haf_takemethere_template_icons = 2130903120;
    /**
     * Any new field must take a value not already used above, or lookups by value could no longer
     * tell the two fields apart.
     */
    public static final int haf_atinternet_tracker_configs = 2130903045;
    public static final int haf_google_analytics_ids = 2130903057;
    public static final int haf_http_tracker_urls = 2130903061;
    public static final int haf_piwik_ids = 2130903082;
    public static final int haf_piwik_urls = 2130903083;
    public static final int haf_attribute_icons = 2130903046;
    public static final int haf_attribute_texts = 2130903047;
    public static final int haf_configured_trackers = 2130903055;
    /**
     * This holds the highest value in the table, yet it lies outside the otherwise contiguous run
     * of the two lines above it.
     */
    public static final int haf_tracking_mapping = 2130903124;
}

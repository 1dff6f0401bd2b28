/*
 * Builds a fixed table from layout key strings to the integer layout resource ids of the app
 * package's generated R class. Each key is the layout resource name with layout/ in front and _0
 * at the end. Looking up layout/haf_view_push_message_0, for example, yields
 * R.layout.haf_view_push_message. A static initializer fills the table once, when the class is
 * first initialized. It is read through the package-private LAYOUT_IDS field.
 */
package de.talnolor.android;

import java.util.HashMap;

class LayoutIdLookup {
  /**
   * The initial capacity of 46 equals the number of entries put below. HashMap rounds it up to a
   * 64-slot table, which at the default load factor of 0.75 has a resize threshold of 48, so all
   * 46 entries fit without rehashing. A key that is not listed makes get return null, so a caller
   * that unboxes the Integer to int must check for null first. The map is static and mutable, so
   * every user of this class sees the same instance.
   */
  static final HashMap<String, Integer> LAYOUT_IDS  = new HashMap<String, Integer>(46);
  static {
    // Entries are grouped by name: the contact row and kids layouts first, then haf_screen
    // layouts, then haf_view layouts. The order of the puts has no effect on lookup. A new layout
    // needs one put that follows the same layout/ name _0 pattern. More than two entries beyond
    // the current 46 pass the threshold of 48 and make the map resize once, which only costs time.
    LAYOUT_IDS.put("layout/haf_emergency_contact_row_0", de.talnolor.android.sncbnmbs.R.layout.haf_emergency_contact_row);
    LAYOUT_IDS.put("layout/haf_kids_navigate_button_finish_0", de.talnolor.android.sncbnmbs.R.layout.haf_kids_navigate_button_finish);
    // The kids navigate page has three separate keys: the base page, the expanded page and the not
    // expanded page, each mapped to its own layout.
    LAYOUT_IDS.put("layout/haf_kids_navigate_page_0", de.talnolor.android.sncbnmbs.R.layout.haf_kids_navigate_page);
    LAYOUT_IDS.put("layout/haf_kids_navigate_page_expanded_0", de.talnolor.android.sncbnmbs.R.layout.haf_kids_navigate_page_expanded);
    LAYOUT_IDS.put("layout/haf_kids_navigate_page_not_expanded_0", de.talnolor.android.sncbnmbs.R.layout.haf_kids_navigate_page_not_expanded);
    LAYOUT_IDS.put("layout/haf_kidsapp_avatar_0", de.talnolor.android.sncbnmbs.R.layout.haf_kidsapp_avatar);
    LAYOUT_IDS.put("layout/haf_navigate_swipe_card_product_line_0", de.talnolor.android.sncbnmbs.R.layout.haf_navigate_swipe_card_product_line);
    // The haf_screen layouts start here and run through the onboarding variant of the takemethere
    // item edit screen.
    LAYOUT_IDS.put("layout/haf_screen_app_info_0", de.talnolor.android.sncbnmbs.R.layout.haf_screen_app_info);
    LAYOUT_IDS.put("layout/haf_screen_global_messages_0", de.talnolor.android.sncbnmbs.R.layout.haf_screen_global_messages);
    LAYOUT_IDS.put("layout/haf_screen_messages_0", de.talnolor.android.sncbnmbs.R.layout.haf_screen_messages);
    LAYOUT_IDS.put("layout/haf_screen_news_feed_0", de.talnolor.android.sncbnmbs.R.layout.haf_screen_news_feed);
    LAYOUT_IDS.put("layout/haf_screen_news_feed_list_0", de.talnolor.android.sncbnmbs.R.layout.haf_screen_news_feed_list);
    LAYOUT_IDS.put("layout/haf_screen_news_item_0", de.talnolor.android.sncbnmbs.R.layout.haf_screen_news_item);
    LAYOUT_IDS.put("layout/haf_screen_push_center_main_0", de.talnolor.android.sncbnmbs.R.layout.haf_screen_push_center_main);
    LAYOUT_IDS.put("layout/haf_screen_subscriptions_0", de.talnolor.android.sncbnmbs.R.layout.haf_screen_subscriptions);
    LAYOUT_IDS.put("layout/haf_screen_takemethere_initials_edit_0", de.talnolor.android.sncbnmbs.R.layout.haf_screen_takemethere_initials_edit);
    LAYOUT_IDS.put("layout/haf_screen_takemethere_item_edit_0", de.talnolor.android.sncbnmbs.R.layout.haf_screen_takemethere_item_edit);
    LAYOUT_IDS.put("layout/haf_screen_takemethere_item_edit_kidsapp_0", de.talnolor.android.sncbnmbs.R.layout.haf_screen_takemethere_item_edit_kidsapp);
    LAYOUT_IDS.put("layout/haf_screen_takemethere_item_edit_onboarding_0", de.talnolor.android.sncbnmbs.R.layout.haf_screen_takemethere_item_edit_onboarding);
    // The haf_view layouts follow and run to the end of the block.
    LAYOUT_IDS.put("layout/haf_view_alternative_journey_item_0", de.talnolor.android.sncbnmbs.R.layout.haf_view_alternative_journey_item);
    LAYOUT_IDS.put("layout/haf_view_connection_simple_0", de.talnolor.android.sncbnmbs.R.layout.haf_view_connection_simple);
    LAYOUT_IDS.put("layout/haf_view_get_help_contact_0", de.talnolor.android.sncbnmbs.R.layout.haf_view_get_help_contact);
    LAYOUT_IDS.put("layout/haf_view_home_module_dashboard_0", de.talnolor.android.sncbnmbs.R.layout.haf_view_home_module_dashboard);
    LAYOUT_IDS.put("layout/haf_view_home_module_rss_item_0", de.talnolor.android.sncbnmbs.R.layout.haf_view_home_module_rss_item);
    LAYOUT_IDS.put("layout/haf_view_kidsapp_journey_0", de.talnolor.android.sncbnmbs.R.layout.haf_view_kidsapp_journey);
    LAYOUT_IDS.put("layout/haf_view_kidsapp_start_trip_0", de.talnolor.android.sncbnmbs.R.layout.haf_view_kidsapp_start_trip);
    LAYOUT_IDS.put("layout/haf_view_kidsapp_stop_0", de.talnolor.android.sncbnmbs.R.layout.haf_view_kidsapp_stop);
    LAYOUT_IDS.put("layout/haf_view_kidsapp_transfer_0", de.talnolor.android.sncbnmbs.R.layout.haf_view_kidsapp_transfer);
    LAYOUT_IDS.put("layout/haf_view_news_feed_0", de.talnolor.android.sncbnmbs.R.layout.haf_view_news_feed);
    LAYOUT_IDS.put("layout/haf_view_news_item_summary_0", de.talnolor.android.sncbnmbs.R.layout.haf_view_news_item_summary);
    LAYOUT_IDS.put("layout/haf_view_push_channel_entry_0", de.talnolor.android.sncbnmbs.R.layout.haf_view_push_channel_entry);
    LAYOUT_IDS.put("layout/haf_view_push_message_0", de.talnolor.android.sncbnmbs.R.layout.haf_view_push_message);
    LAYOUT_IDS.put("layout/haf_view_region_settings_entry_0", de.talnolor.android.sncbnmbs.R.layout.haf_view_region_settings_entry);
    LAYOUT_IDS.put("layout/haf_view_show_permission_button_0", de.talnolor.android.sncbnmbs.R.layout.haf_view_show_permission_button);
    // Nine stationtable keys, from the entry content to the plain text view, map one to one to
    // their layouts. The group header and the multi group header are distinct keys.
    LAYOUT_IDS.put("layout/haf_view_stationtable_entry_content_0", de.talnolor.android.sncbnmbs.R.layout.haf_view_stationtable_entry_content);
    LAYOUT_IDS.put("layout/haf_view_stationtable_entry_group_header_0", de.talnolor.android.sncbnmbs.R.layout.haf_view_stationtable_entry_group_header);
    LAYOUT_IDS.put("layout/haf_view_stationtable_entry_grouped_view_0", de.talnolor.android.sncbnmbs.R.layout.haf_view_stationtable_entry_grouped_view);
    LAYOUT_IDS.put("layout/haf_view_stationtable_entry_signet_0", de.talnolor.android.sncbnmbs.R.layout.haf_view_stationtable_entry_signet);
    LAYOUT_IDS.put("layout/haf_view_stationtable_entry_ungrouped_0", de.talnolor.android.sncbnmbs.R.layout.haf_view_stationtable_entry_ungrouped);
    LAYOUT_IDS.put("layout/haf_view_stationtable_multi_group_header_0", de.talnolor.android.sncbnmbs.R.layout.haf_view_stationtable_multi_group_header);
    LAYOUT_IDS.put("layout/haf_view_stationtable_overview_date_0", de.talnolor.android.sncbnmbs.R.layout.haf_view_stationtable_overview_date);
    LAYOUT_IDS.put("layout/haf_view_stationtable_overview_footer_0", de.talnolor.android.sncbnmbs.R.layout.haf_view_stationtable_overview_footer);
    LAYOUT_IDS.put("layout/haf_view_stationtable_text_0", de.talnolor.android.sncbnmbs.R.layout.haf_view_stationtable_text);
    // These last three puts complete the 46 entries that the initial capacity counts.
    LAYOUT_IDS.put("layout/haf_view_stop_line_simple_0", de.talnolor.android.sncbnmbs.R.layout.haf_view_stop_line_simple);
    LAYOUT_IDS.put("layout/haf_view_subscription_entry_0", de.talnolor.android.sncbnmbs.R.layout.haf_view_subscription_entry);
    LAYOUT_IDS.put("layout/haf_view_subscription_group_0", de.talnolor.android.sncbnmbs.R.layout.haf_view_subscription_group);
  }
}

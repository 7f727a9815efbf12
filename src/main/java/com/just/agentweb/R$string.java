/*
 * Holds int resource ids for string resources as compile-time constants, so code can pass one to
 * the Android Resources string lookup instead of writing a literal text. Ids from the appcompat
 * and material libraries share one flat list with ids under the agentweb and download prefixes.
 * The class keeps no state and needs no call order.
 */
package com.just.agentweb;

/**
 * Final with only a private constructor, so it is never subclassed or instantiated, and its
 * members are reached through the class name alone. The values climb in the same alphabetical
 * order as the names, which keeps each id distinct. A new entry has to take a value that no other
 * field here already holds.
 */
public final class R$string {
    /**
     * The abc_ group gives accessibility descriptions and labels for action bars, menus, search
     * views and share providers, such as the text read out for the home button.
     */
    public static final int abc_action_bar_home_description = 2131820545;
    public static final int abc_action_bar_up_description = 2131820546;
    public static final int abc_action_menu_overflow_description = 2131820547;
    public static final int abc_action_mode_done = 2131820548;
    public static final int abc_activity_chooser_view_see_all = 2131820549;
    public static final int abc_activitychooserview_choose_application = 2131820550;
    public static final int abc_capital_off = 2131820551;
    public static final int abc_capital_on = 2131820552;
    public static final int abc_menu_alt_shortcut_label = 2131820553;
    public static final int abc_menu_ctrl_shortcut_label = 2131820554;
    public static final int abc_menu_delete_shortcut_label = 2131820555;
    public static final int abc_menu_enter_shortcut_label = 2131820556;
    public static final int abc_menu_function_shortcut_label = 2131820557;
    public static final int abc_menu_meta_shortcut_label = 2131820558;
    public static final int abc_menu_shift_shortcut_label = 2131820559;
    public static final int abc_menu_space_shortcut_label = 2131820560;
    public static final int abc_menu_sym_shortcut_label = 2131820561;
    public static final int abc_prepend_shortcut_label = 2131820562;
    public static final int abc_search_hint = 2131820563;
    public static final int abc_searchview_description_clear = 2131820564;
    public static final int abc_searchview_description_query = 2131820565;
    public static final int abc_searchview_description_search = 2131820566;
    public static final int abc_searchview_description_submit = 2131820567;
    public static final int abc_searchview_description_voice = 2131820568;
    public static final int abc_shareactionprovider_share_with = 2131820569;
    public static final int abc_shareactionprovider_share_with_application = 2131820570;
    public static final int abc_toolbar_collapse_description = 2131820571;
    /**
     * The agentweb_ group supplies user-facing texts for downloads, the file chooser, page loading
     * errors and leave-the-app prompts. Each field is only an id, and the text itself is resolved
     * from resources for the current locale.
     */
    public static final int agentweb_camera = 2131820590;
    public static final int agentweb_cancel = 2131820591;
    public static final int agentweb_click_open = 2131820592;
    public static final int agentweb_coming_soon_download = 2131820593;
    public static final int agentweb_continue = 2131820594;
    public static final int agentweb_current_downloaded_length = 2131820595;
    public static final int agentweb_current_downloading_progress = 2131820596;
    public static final int agentweb_default_page_error = 2131820597;
    public static final int agentweb_download = 2131820598;
    public static final int agentweb_download_fail = 2131820599;
    public static final int agentweb_download_task_has_been_exist = 2131820600;
    public static final int agentweb_file_chooser = 2131820601;
    public static final int agentweb_file_download = 2131820602;
    public static final int agentweb_honeycomblow = 2131820603;
    public static final int agentweb_leave = 2131820604;
    public static final int agentweb_leave_app_and_go_other_page = 2131820605;
    public static final int agentweb_loading = 2131820606;
    public static final int agentweb_max_file_length_limit = 2131820607;
    public static final int agentweb_message_show_continue = 2131820608;
    /**
     * These five ssl entries form a family for a certificate warning. There is one generic message
     * plus one for each named condition: expired, host mismatch, not yet valid and untrusted. The
     * agentweb_title_ssl_error entry below serves as their heading.
     */
    public static final int agentweb_message_show_ssl_error = 2131820609;
    public static final int agentweb_message_show_ssl_expired = 2131820610;
    public static final int agentweb_message_show_ssl_hostname_mismatch = 2131820611;
    public static final int agentweb_message_show_ssl_not_yet_valid = 2131820612;
    public static final int agentweb_message_show_ssl_untrusted = 2131820613;
    public static final int agentweb_tips = 2131820614;
    public static final int agentweb_title_ssl_error = 2131820615;
    public static final int agentweb_trickter = 2131820616;
    /**
     * In the material library, strings ending in _behavior are class names that a layout attribute
     * hands to CoordinatorLayout to attach a scrolling or transformation behavior. Their text must
     * therefore remain a valid class name.
     */
    public static final int appbar_scrolling_view_behavior = 2131820629;
    public static final int bottom_sheet_behavior = 2131820676;
    public static final int character_counter_content_description = 2131820694;
    public static final int character_counter_pattern = 2131820696;
    /**
     * The download_ group repeats several agentweb_ keys, such as click_open and download_fail,
     * under a second prefix. Each of these has its own id, so the two sets can be changed
     * independently.
     */
    public static final int download_click_open = 2131820778;
    public static final int download_coming_soon_download = 2131820779;
    public static final int download_current_downloaded_length = 2131820781;
    public static final int download_current_downloading_progress = 2131820782;
    public static final int download_download_fail = 2131820783;
    public static final int download_file_download = 2131820784;
    public static final int download_paused = 2131820789;
    public static final int download_tips = 2131820791;
    public static final int download_trickter = 2131820792;
    public static final int fab_transformation_scrim_behavior = 2131820805;
    public static final int fab_transformation_sheet_behavior = 2131820806;
    public static final int hide_bottom_view_on_scroll_behavior = 2131820836;
    public static final int mtrl_chip_close_icon_content_description = 2131820923;
    public static final int password_toggle_content_description = 2131821011;
    /**
     * The four path_ entries hold vector path data for the password eye icon rather than readable
     * text.
     */
    public static final int path_password_eye = 2131821013;
    public static final int path_password_eye_mask_strike_through = 2131821014;
    public static final int path_password_eye_mask_visible = 2131821015;
    public static final int path_password_strike_through = 2131821016;
    public static final int search_menu_title = 2131821147;
    public static final int status_bar_notification_info_overflow = 2131821182;

    /**
     * Blocks creation of instances, so the class serves only as a namespace for its constants.
     */
    private R$string() {
    }
}

/*
 * Collects the i18n lookup keys as enum constants, so callers pass a Key instead of a string
 * literal. The keys fall into groups by their second part: favorites, general push dialogs, global
 * time units, in-app purchase, athlete detail, settings and tracking login.
 */
package de.cyverix.app.common.dom

/**
 * The i18n keys the app asks for by name. The meeting's strings are loaded with the prefix "mtapp",
 * so every key starts with "mtapp."; a lookup that finds nothing gives the key back.
 */
object I18N {

    /**
     * key is the full lookup string. Only FAVORITES_SEARCH_HINT has a %s: formatted with "_name"
     * it becomes "mtapp.favorites_search_hint_name", and formatted with "" it becomes
     * "mtapp.favorites_search_hint".
     */
    enum class Key(val key: String) {
        FAVORITES_BUTTON_UNDO("mtapp.favorites_button_undo"),
        FAVORITES_MESSAGE_CONTENT_NOSELECTED_SEARCHBAR("mtapp.favorites_message_content_noselected_searchbar"),
        FAVORITES_MESSAGE_DELETED("mtapp.favorites_message_deleted"),
        FAVORITES_MESSAGE_HEADLINE_NOSELECTED("mtapp.favorites_message_headline_noselected"),
        FAVORITES_MESSAGE_SEARCHRESULT_COUNT("mtapp.favorites_message_searchresult_count"),
        // %s takes "_<filter key>" for the hint of one search filter, or "" for the general hint
        FAVORITES_SEARCH_HINT("mtapp.favorites_search_hint%s"),
        /**
         * For both favorites and news there are four general_message keys, for headline, content,
         * confirm and abort, eight in all.
         */
        GENERAL_MESSAGE_ABORT_USE_PUSH_FAVORITES("mtapp.general_message_abort_use_push_favorites"),
        GENERAL_MESSAGE_ABORT_USE_PUSH_NEWS("mtapp.general_message_abort_use_push_news"),
        GENERAL_MESSAGE_CONFIRM_USE_PUSH_FAVORITES("mtapp.general_message_confirm_use_push_favorites"),
        GENERAL_MESSAGE_CONFIRM_USE_PUSH_NEWS("mtapp.general_message_confirm_use_push_news"),
        GENERAL_MESSAGE_CONTENT_USE_PUSH_FAVORITES("mtapp.general_message_content_use_push_favorites"),
        GENERAL_MESSAGE_CONTENT_USE_PUSH_NEWS("mtapp.general_message_content_use_push_news"),
        GENERAL_MESSAGE_HEADLINE_USE_PUSH_FAVORITES("mtapp.general_message_headline_use_push_favorites"),
        GENERAL_MESSAGE_HEADLINE_USE_PUSH_NEWS("mtapp.general_message_headline_use_push_news"),
        /**
         * Short time unit labels, with day as both a singular and a plural key.
         */
        GLOBAL_DAYS_SHORT("mtapp.global_days_short"),
        GLOBAL_DAY_SHORT("mtapp.global_day_short"),
        GLOBAL_HOURS_SHORT("mtapp.global_hours_short"),
        GLOBAL_MINUTES_SHORT("mtapp.global_minutes_short"),
        GLOBAL_SECONDS_SHORT("mtapp.global_seconds_short"),
        /**
         * Two keys for one button, one for its link and one for its title.
         */
        IAP_MAP_SPLITS_PUSH_BUTTON_FAQ_LINK("mtapp.iap_map_splits_push_button_faq_link"),
        IAP_MAP_SPLITS_PUSH_BUTTON_FAQ_TITLE("mtapp.iap_map_splits_push_button_faq_title"),
        SCREENATHLETEDETAIL_DIFF("mtapp.screenathletedetail_diff"),
        SCREENATHLETEDETAIL_MESSAGE_LOGGED_IN_ONLY_TRACK("mtapp.screenathletedetail_message_logged_in_only_track"),
        SCREENATHLETEDETAIL_SPLIT("mtapp.screenathletedetail_split"),
        SCREENATHLETEDETAIL_TIME("mtapp.screenathletedetail_time"),
        /**
         * Four screensettings keys for push notifications being disabled: title, content, and the
         * continue and settings choices.
         */
        SCREENSETTINGS_APP_PUSH_NOTIFICATIONS_DISABLED_CONTENT("mtapp.screensettings_app_push_notifications_disabled_content"),
        SCREENSETTINGS_APP_PUSH_NOTIFICATIONS_DISABLED_CONTINUE("mtapp.screensettings_app_push_notifications_disabled_continue"),
        SCREENSETTINGS_APP_PUSH_NOTIFICATIONS_DISABLED_SETTINGS("mtapp.screensettings_app_push_notifications_disabled_settings"),
        SCREENSETTINGS_APP_PUSH_NOTIFICATIONS_DISABLED_TITLE("mtapp.screensettings_app_push_notifications_disabled_title"),
        /**
         * The regid help comes as a text key and a URL key, next to the login button, text,
         * failure message and the two placeholders.
         */
        TRACKING_HELP_REGID("mtapp.tracking_help_regid"),
        TRACKING_HELP_REGID_URL("mtapp.tracking_help_regid_url"),
        TRACKING_LOGIN_BUTTON("mtapp.tracking_login_button"),
        TRACKING_LOGIN_TEXT("mtapp.tracking_login_text"),
        TRACKING_MESSAGE_CONTENT_LOGIN_FAILED("mtapp.tracking_message_content_login_failed"),
        TRACKING_PLACEHOLDER_LASTNAME("mtapp.tracking_placeholder_lastname"),
        TRACKING_PLACEHOLDER_REGID("mtapp.tracking_placeholder_regid");
    }
}

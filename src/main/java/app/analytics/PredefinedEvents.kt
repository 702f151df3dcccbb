/*
 * Groups the SDK's built-in event names into five enums that implement EventDefinition, and maps a
 * name and group pair back to its constant. Each constant takes its enum's default groupName, so a
 * group string selects one enum and the event string selects a constant within it. Every name
 * starts with "ap_", the prefix EventTracker.isReservedName rejects for custom events.
 * EventTracker.trackPredefinedEvent sends these constants straight to dispatchEvent without that
 * check.
 */
package app.analytics

class PredefinedEvents {

    /**
     * Predefined app lifecycle events.
     */
    enum class AppLifecycleEvent(
        override val groupName: String = "ap_app_life_cycle",
        override val eventName: String,
    ) : EventDefinition {
        /**
         * Constants set only eventName, so groupName falls back to the constructor default and
         * every constant here reports group "ap_app_life_cycle".
         */
        AP_APP_INSTALL(eventName = "ap_app_install"),
        AP_APP_UNINSTALL(eventName = "ap_app_uninstall"),
        AP_APP_UPDATE(eventName = "ap_app_update"),
        AP_APP_CRACKED(eventName = "ap_app_cracked"),
        AP_APP_OPEN(eventName = "ap_app_open"),
        AP_APP_CLEAR_DATA(eventName = "ap_app_clear_data"),
        AP_APP_FOREGROUND(eventName = "ap_app_foreground"),
        AP_APP_BACKGROUND(eventName = "ap_app_background"),
        AP_APP_TERMINATE(eventName = "ap_app_terminate"),
        AP_APP_OUT_OF_MEMORY(eventName = "ap_app_out_of_memory"),
        AP_APP_FIRST_OPEN(eventName = "ap_app_first_open"),
        AP_APP_LAUNCHING(eventName = "ap_app_launching"),
        AP_APP_RESIGN_ACTIVE(eventName = "ap_app_resign_active"),
        AP_APP_WILL_CONNECT(eventName = "ap_app_will_connect"),
    }

    /**
     * The same default-group pattern applies: all three constants report "ap_user_life_cycle".
     */
    enum class UserEvent(
        override val groupName: String = "ap_user_life_cycle",
        override val eventName: String,
    ) : EventDefinition {
        AP_USER_SIGNUP(eventName = "ap_user_signup"),
        AP_USER_LOGIN(eventName = "ap_user_login"),
        AP_USER_LOGOUT(eventName = "ap_user_logout"),
    }

    enum class ApplicationEvent(
        override val groupName: String = "ap_application",
        override val eventName: String,
    ) : EventDefinition {
        AP_DEEP_LINK_OPEN(eventName = "ap_deep_link_open"),
        AP_DEEP_LINK_UPDATE(eventName = "ap_deep_link_update"),
        AP_DEEP_LINK_FIRST_OPEN(eventName = "ap_deep_link_first_open"),
        AP_IN_APP_PURCHASE(eventName = "ap_in_app_purchase"),
        AP_NOTIFICATION_RECEIVE(eventName = "ap_notification_receive"),
        AP_NOTIFICATION_OPEN(eventName = "ap_notification_open"),
        AP_NOTIFICATION_DISMISS(eventName = "ap_notification_dismiss"),
        AP_NOTIFICATION_FOREGROUND(eventName = "ap_notification_foreground"),
        AP_SEARCH(eventName = "ap_search"),
        AP_SHARE(eventName = "ap_share"),
        AP_BATTERY_LOW(eventName = "ap_battery_low"),
        AP_BATTERY_FULL(eventName = "ap_battery_full"),
        AP_LOW_POWER_MODE_ON(eventName = "ap_low_power_mode_on"),
        AP_LOW_POWER_MODE_OFF(eventName = "ap_low_power_mode_off"),
    }

    enum class MiscEvent(
        override val groupName: String = "ap_others",
        override val eventName: String,
    ) : EventDefinition {
        AP_NETWORK_REACHABILITY_CHANGE(eventName = "ap_network_reachability_change"),
        AP_SWITCH_THEME_LIGHT(eventName = "ap_switch_theme_light"),
        AP_SWITCH_THEME_DARK(eventName = "ap_switch_theme_dark"),
        AP_SWITCH_THEME_CUSTOM(eventName = "ap_switch_theme_custom"),
        AP_SWITCH_ORIENTATION_LANDSCAPE(eventName = "ap_switch_orientation_landscape"),
        AP_SWITCH_ORIENTATION_PORTRAIT(eventName = "ap_switch_orientation_portrait"),
    }

    enum class OsEvent(
        override val groupName: String = "ap_os",
        override val eventName: String,
    ) : EventDefinition {
        AP_OS_UPDATE(eventName = "ap_os_update"),
        AP_OS_UNSUPPORTED(eventName = "ap_os_unsupported"),
    }

    companion object {

        /**
         * Both arguments match without regard to case. For example, ("AP_USER_LOGIN",
         * "Ap_User_Life_Cycle") lowercases the group to "ap_user_life_cycle", which selects
         * UserEvent, and the event then matches AP_USER_LOGIN through equals with ignoreCase. The
         * result is null for an unknown group or for an event name not in the selected group.
         */
        fun findPredefinedEvent(eventName: String, groupName: String): EventDefinition? =
            try {
                when (groupName.lowercase()) {
                    // Each branch keys on one constant's groupName, which is valid only because
                    // all constants in an enum share the default. A constant given its own
                    // groupName would still be searched under the default group's branch and never
                    // under its own.
                    AppLifecycleEvent.AP_APP_INSTALL.groupName.lowercase() -> AppLifecycleEvent.values()
                        .firstOrNull {
                            it.eventName.equals(eventName, ignoreCase = true)
                        }

                    UserEvent.AP_USER_SIGNUP.groupName.lowercase() -> UserEvent.values()
                        .firstOrNull {
                            it.eventName.equals(eventName, ignoreCase = true)
                        }

                    ApplicationEvent.AP_DEEP_LINK_OPEN.groupName.lowercase() -> ApplicationEvent.values()
                        .firstOrNull { it.eventName.equals(eventName, ignoreCase = true) }

                    // MiscEvent's group key is "ap_others", taken from AP_SWITCH_THEME_DARK.
                    MiscEvent.AP_SWITCH_THEME_DARK.groupName.lowercase() -> MiscEvent.values()
                        .firstOrNull { it.eventName.equals(eventName, ignoreCase = true) }

                    OsEvent.AP_OS_UPDATE.groupName.lowercase() -> OsEvent.values()
                        .firstOrNull { it.eventName.equals(eventName, ignoreCase = true) }

                    else -> null
                }
            } catch (e: Exception) {
                // An exception during lookup returns null, the same result as no match, so callers
                // cannot tell the two cases apart.
                null
            }
    }
}

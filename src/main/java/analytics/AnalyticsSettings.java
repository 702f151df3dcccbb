/*
 * Holds string constants naming a settings store and two keys within it; every member is static,
 * so INSTANCE carries no state of its own.
 */
package analytics;

import org.jetbrains.annotations.NotNull;

public final class AnalyticsSettings {

    @NotNull
    public static final String SETTINGS_PREF_NAME = "analytics_settings";
    @NotNull
    public static final String DONT_SHOW_CONSENT_AGAIN_KEY = "dontShowConsentAgain";
    @NotNull
    public static final String LAST_OPENED_KEY = "lastOpened";

    @NotNull
    public static final AnalyticsSettings INSTANCE = new AnalyticsSettings();
}

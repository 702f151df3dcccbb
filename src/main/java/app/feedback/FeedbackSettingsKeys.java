/*
 * Names the feedback settings store, "feedback_settings", and five keys within it. These cover a
 * flag, two pop-up choices, an anonymous default and feed state. All members are static; INSTANCE
 * carries no state.
 */
package app.feedback;

import org.jetbrains.annotations.NotNull;

public final class FeedbackSettingsKeys {

    @NotNull
    public static final String PREFS_NAME = "feedback_settings";
    @NotNull
    public static final String SFF_FLAG_KEY = "sff_flag";
    @NotNull
    public static final String DONT_SHOW_SHAKE_POPUP_KEY = "dontShowShakePopUp";
    @NotNull
    public static final String ANONYMOUS_ALERT_POPUP_KEY = "anonymousAlertPopup";
    @NotNull
    public static final String ANONYMOUS_ALERT_BY_DEFAULT_KEY = "anonymousAlertByDefault";
    @NotNull
    public static final String FEED_STATE_KEY = "feed_state";

    @NotNull
    public static final FeedbackSettingsKeys INSTANCE = new FeedbackSettingsKeys();
}

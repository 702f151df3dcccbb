/*
 * Holds a preferences file name and a popup flag key, plus one shared instance.
 */
package app.quavilio;

public final class QuaviLio {
    public static final String PREFS_NAME = "zennonix_crash_settings";
    public static final String KEY_DONT_SHOW_POPUP = "dontShowPopupAgain";

    public static final QuaviLio INSTANCE = new QuaviLio();
}

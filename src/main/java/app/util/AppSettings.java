/*
 * Reads flags from the Pref store and turns any exception into false, so callers always get a
 * plain boolean.
 */
package app.util;

import app.analytics3.ZennonixTracker;
import app.notes.Pref;

public class AppSettings {

    public static boolean isPriceShown() {
        try {
            final String showPrice = Pref.getString("showPrice", "");
            // The flag is stored as text: "TRUE" and "True" both count, while a missing key reads
            // as "" and gives false.
            return showPrice != null && showPrice.equalsIgnoreCase("true");
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return false;
    }

    public static boolean getBooleanSetting(String key) {
        try {
            return Pref.getBoolean(key,false);
        }catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return false;
    }

    /** isPriceShown under the name the estimate screen asks it by. */
    public static boolean isPricingEnabled() {
        return isPriceShown();
    }

    /** A service-configuration flag the sync stored (getBooleanSetting). */
    public static boolean isFeatureEnabled(String key) {
        return getBooleanSetting(key);
    }
}

/*
 * Supplies a red scheme over RedLightScheme; three colors return ThemeColors' red, the value
 * getToolbarColor gives the RED theme in light mode.
 */
package app.theme2;

import androidx.compose.ui.graphics.ColorKt;

import app.ui.theme.RedLightScheme;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class RedTheme extends RedLightScheme {

    public static final int stabilityVersion = 0;

    @Override
    public long getPrimaryColor() {
        return app.theme2.ThemeColors.getRed();
    }

    @Override
    public long getAccentColor() {
        return app.theme2.ThemeColors.getRed();
    }

    /**
     * The background is a literal kept in this class rather than in ThemeColors.
     */
    @Override
    public long getBackgroundColor() {
        return ColorKt.Color(4294831854L);
    }

    @Override
    public long getHighlightColor() {
        return app.theme2.ThemeColors.getRed();
    }
}

/*
 * Supplies a blue scheme over ThemeColorScheme; three of its four colors return ThemeColors' blue,
 * the value getToolbarColor picks for the BLUE theme in light mode.
 */
package app.theme2;

import androidx.compose.ui.graphics.ColorKt;

import app.ui.theme.ThemeColorScheme;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class BlueTheme extends ThemeColorScheme {
    public static final int stabilityVersion = 0;
    @Override
    public long getPrimaryColor() {
        return app.theme2.ThemeColors.getBlue();
    }

    @Override
    public long getAccentColor() {
        return app.theme2.ThemeColors.getBlue();
    }

    /**
     * The background is a literal color value owned by this class alone.
     */
    @Override
    public long getBackgroundColor() {
        return ColorKt.Color(4293784828L);
    }

    @Override
    public long getHighlightColor() {
        return app.theme2.ThemeColors.getBlue();
    }
}

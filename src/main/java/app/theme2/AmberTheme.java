/*
 * Supplies an amber color scheme: primary, accent and highlight all read the shared amber constant
 * from ThemeColors, so changing that one value recolors all three.
 */
package app.theme2;

import androidx.compose.ui.graphics.ColorKt;

import app.ui.theme.BaseThemeColors;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class AmberTheme extends BaseThemeColors {
    public static final int stabilityVersion = 0;
    @Override
    public long getPrimaryColor() {
        return app.theme2.ThemeColors.getAmber();
    }

    @Override
    public long getAccentColor() {
        return app.theme2.ThemeColors.getAmber();
    }

    /**
     * Background is the only color fixed here rather than taken from ThemeColors.
     */
    @Override
    public long getBackgroundColor() {
        return ColorKt.Color(4279640623L);
    }

    @Override
    public long getHighlightColor() {
        return app.theme2.ThemeColors.getAmber();
    }
}

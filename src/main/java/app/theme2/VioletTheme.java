/*
 * Supplies a violet scheme over GreenDarkScheme; primary, accent and highlight all return
 * ThemeColors' violet, which has no ripple variant in ThemeColors.
 */
package app.theme2;

import androidx.compose.ui.graphics.ColorKt;

import app.ui.theme.GreenDarkScheme;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class VioletTheme extends GreenDarkScheme{
    public static final int stabilityVersion = 0;

    @Override
    public long getPrimaryColor() {
        return app.theme2.ThemeColors.getViolet();
    }

    @Override
    public long getAccentColor() {
        return app.theme2.ThemeColors.getViolet();
    }

    /**
     * Background is the one color set from a class-local literal.
     */
    @Override
    public long getBackgroundColor() {
        return ColorKt.Color(4279249442L);
    }

    @Override
    public long getHighlightColor() {
        return app.theme2.ThemeColors.getViolet();
    }
}

/*
 * Supplies a green scheme over FluxColorScheme; its accent-type colors read ThemeColors' green,
 * which getToolbarColor also uses for GREEN and unlisted themes in light mode.
 */
package app.theme2;

import androidx.compose.ui.graphics.ColorKt;

import app.ui.theme.FluxColorScheme;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class GreenTheme extends FluxColorScheme{
    public static final int stabilityVersion = 0;

    @Override
    public long getPrimaryColor() {
        return app.theme2.ThemeColors.getGreen();
    }

    @Override
    public long getAccentColor() {
        return app.theme2.ThemeColors.getGreen();
    }

    /**
     * Background comes from a class-local literal, not from ThemeColors.
     */
    @Override
    public long getBackgroundColor() {
        return ColorKt.Color(4293653999L);
    }

    @Override
    public long getHighlightColor() {
        return app.theme2.ThemeColors.getGreen();
    }
}

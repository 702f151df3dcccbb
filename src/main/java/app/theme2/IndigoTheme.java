/*
 * Supplies an indigo scheme whose primary, accent and highlight colors all return the shared
 * indigo constant, leaving only the background set locally.
 */
package app.theme2;

import androidx.compose.ui.graphics.ColorKt;

import app.ui.theme.DefaultThemeColors;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class IndigoTheme extends DefaultThemeColors {
    public static final int stabilityVersion = 0;

    @Override
    public long getPrimaryColor() {
        return app.theme2.ThemeColors.getIndigo();
    }

    @Override
    public long getAccentColor() {
        return app.theme2.ThemeColors.getIndigo();
    }

    /**
     * Editing this literal changes only this scheme's background; the shared indigo stays
     * untouched.
     */
    @Override
    public long getBackgroundColor() {
        return ColorKt.Color(4281145888L);
    }

    @Override
    public long getHighlightColor() {
        return app.theme2.ThemeColors.getIndigo();
    }
}

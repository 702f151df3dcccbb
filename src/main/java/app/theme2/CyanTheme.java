/*
 * Supplies a cyan scheme: primary, accent and highlight share ThemeColors' cyan, so they always
 * match one another.
 */
package app.theme2;

import androidx.compose.ui.graphics.ColorKt;

import app.ui.theme.DefaultColorScheme;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class CyanTheme extends DefaultColorScheme {
    public static final int stabilityVersion = 0;

    @Override
    public long getPrimaryColor() {
        return app.theme2.ThemeColors.getCyan();
    }

    @Override
    public long getAccentColor() {
        return app.theme2.ThemeColors.getCyan();
    }

    /**
     * Only the background differs, set from its own literal instead of a shared constant.
     */
    @Override
    public long getBackgroundColor() {
        return ColorKt.Color(4281279254L);
    }

    @Override
    public long getHighlightColor() {
        return app.theme2.ThemeColors.getCyan();
    }
}

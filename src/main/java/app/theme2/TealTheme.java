/*
 * Supplies a teal scheme over ColorSchemeImpl: primary, accent and highlight all read ThemeColors'
 * teal, so one constant drives them.
 */
package app.theme2;

import androidx.compose.ui.graphics.ColorKt;

import app.ui.theme.ColorSchemeImpl;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class TealTheme extends ColorSchemeImpl {
    public static final int stabilityVersion = 0;
    @Override
    public long getPrimaryColor() {
        return app.theme2.ThemeColors.getTeal();
    }

    @Override
    public long getAccentColor() {
        return app.theme2.ThemeColors.getTeal();
    }

    /**
     * Background alone is a class-local literal, independent of the shared teal.
     */
    @Override
    public long getBackgroundColor() {
        return ColorKt.Color(4281277724L);
    }

    @Override
    public long getHighlightColor() {
        return app.theme2.ThemeColors.getTeal();
    }
}

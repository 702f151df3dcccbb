/*
 * Supplies a pink scheme over PinkLightScheme; primary, accent and highlight all return
 * ThemeColors' pink, shared with getToolbarColor's PINK case.
 */
package app.theme2;

import androidx.compose.ui.graphics.ColorKt;

import app.ui.theme.PinkLightScheme;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class PinkTheme extends PinkLightScheme {
    public static final int stabilityVersion = 0;
    @Override
    public long getPrimaryColor() {
        return app.theme2.ThemeColors.getPink();
    }

    @Override
    public long getAccentColor() {
        return app.theme2.ThemeColors.getPink();
    }

    /**
     * Only the background is local, so it can change without touching the shared pink.
     */
    @Override
    public long getBackgroundColor() {
        return ColorKt.Color(4294766322L);
    }

    @Override
    public long getHighlightColor() {
        return app.theme2.ThemeColors.getPink();
    }
}

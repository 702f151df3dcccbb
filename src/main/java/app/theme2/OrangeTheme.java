/*
 * Supplies an orange scheme; three colors read ThemeColors' orange, the same value getToolbarColor
 * returns for the ORANGE theme when dark mode is off.
 */
package app.theme2;

import androidx.compose.ui.graphics.ColorKt;

import app.ui.theme.DefaultColorPalette;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class OrangeTheme extends DefaultColorPalette {
    public static final int stabilityVersion = 0;
    @Override
    public long getPrimaryColor() {
        return app.theme2.ThemeColors.getOrange();
    }

    @Override
    public long getAccentColor() {
        return app.theme2.ThemeColors.getOrange();
    }

    /**
     * Background is a fixed literal owned by this class alone.
     */
    @Override
    public long getBackgroundColor() {
        return ColorKt.Color(4294898922L);
    }

    @Override
    public long getHighlightColor() {
        return app.theme2.ThemeColors.getOrange();
    }
}

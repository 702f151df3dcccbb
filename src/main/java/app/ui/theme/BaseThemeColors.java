package app.ui.theme;

import androidx.compose.ui.graphics.ColorKt;

/** The dark amber scheme (app.theme2's AmberTheme builds on it): an amber palette on the dark roles. */
public class BaseThemeColors extends BrandDarkScheme {
    public BaseThemeColors() {
        super(new long[] {
                ColorKt.Color(0xFFFFF8E6L), ColorKt.Color(0xFFFFEDBFL), ColorKt.Color(0xFFFFDD8AL),
                ColorKt.Color(0xFFFFCB52L), ColorKt.Color(0xFFF5B82EL), ColorKt.Color(0xFFE0A010L),
                ColorKt.Color(0xFFB8820CL), ColorKt.Color(0xFF8F650BL), ColorKt.Color(0xFF6B4C0BL),
                ColorKt.Color(0xFF4A350AL), ColorKt.Color(0xFF33250AL)},
                ColorKt.Color(0xFFF2B01EL), ColorKt.Color(0xFFD99C17L), ColorKt.Color(0xFFBF8812L));
    }
}

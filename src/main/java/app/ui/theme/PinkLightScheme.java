/*
 * Pink light colour scheme: fixed colours handed to BrandLightScheme, with no behaviour of its
 * own.
 */
package app.ui.theme;

import androidx.compose.ui.graphics.ColorKt;

/** The light scheme of ComposeTheme.PINK (createTheme): a pink palette on the light roles. */
public class PinkLightScheme extends BrandLightScheme {
    public PinkLightScheme() {
        // These fourteen values match DefaultThemeColors exactly; only the base class differs
        // between the two pink schemes, light here and dark there.
        super(new long[] {
                ColorKt.Color(0xFFFFEEF6L), ColorKt.Color(0xFFFFD6E9L), ColorKt.Color(0xFFFFB3D4L),
                ColorKt.Color(0xFFFF8FBFL), ColorKt.Color(0xFFF0649EL), ColorKt.Color(0xFFDB4785L),
                ColorKt.Color(0xFFB0356AL), ColorKt.Color(0xFF8C2A55L), ColorKt.Color(0xFF6E2244L),
                ColorKt.Color(0xFF4A1A30L), ColorKt.Color(0xFF361424L)},
                ColorKt.Color(0xFFEC5A96L), ColorKt.Color(0xFFD14F85L), ColorKt.Color(0xFFB54474L));
    }
}

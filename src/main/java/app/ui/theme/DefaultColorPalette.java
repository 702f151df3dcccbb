/*
 * Orange light colour scheme: fixed colours handed to BrandLightScheme, with no behaviour of its
 * own.
 */
package app.ui.theme;

import androidx.compose.ui.graphics.ColorKt;

/** The light scheme of ComposeTheme.ORANGE (createTheme): DefaultColorScheme's orange palette on the light roles. */
public class DefaultColorPalette extends BrandLightScheme {
    public DefaultColorPalette() {
        // ColorKt.Color turns each 0xAARRGGBB long into Compose's Color, which Java sees as a
        // long; eleven colours fill the array and three more follow as separate arguments.
        super(new long[] {
                ColorKt.Color(0xFFFFF9EBL), ColorKt.Color(0xFFFFE6C7L), ColorKt.Color(0xFFFFD699L),
                ColorKt.Color(0xFFFFC95CL), ColorKt.Color(0xFFF0B030L), ColorKt.Color(0xFFE59E0EL),
                ColorKt.Color(0xFFC2851FL), ColorKt.Color(0xFF99650FL), ColorKt.Color(0xFF80540DL),
                ColorKt.Color(0xFF523505L), ColorKt.Color(0xFF332205L)},
                ColorKt.Color(0xFFF09125L), ColorKt.Color(0xFFD67E27L), ColorKt.Color(0xFFC26E2FL));
    }
}

/*
 * Violet dark colour scheme: fixed colours handed to BrandDarkScheme, with no behaviour of its
 * own.
 */
package app.ui.theme;

import androidx.compose.ui.graphics.ColorKt;

/** The dark scheme of ComposeTheme.VIOLET (createTheme): a violet palette on the dark roles. */
public class VioletDarkScheme extends BrandDarkScheme {
    public VioletDarkScheme() {
        // These are the same fourteen values as VioletLightScheme, passed to the dark base: an
        // eleven-entry array, then three separate colours.
        super(new long[] {
                ColorKt.Color(0xFFF3EEFFL), ColorKt.Color(0xFFE4D9FFL), ColorKt.Color(0xFFCDB8FFL),
                ColorKt.Color(0xFFB394FFL), ColorKt.Color(0xFF9A70F0L), ColorKt.Color(0xFF8455E0L),
                ColorKt.Color(0xFF6A3FBFL), ColorKt.Color(0xFF55329AL), ColorKt.Color(0xFF432878L),
                ColorKt.Color(0xFF2F1F52L), ColorKt.Color(0xFF221A3AL)},
                ColorKt.Color(0xFF8E5FE8L), ColorKt.Color(0xFF7D52CFL), ColorKt.Color(0xFF6C46B3L));
    }
}

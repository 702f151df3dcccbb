/*
 * Green light colour scheme: fixed colours handed to BrandLightScheme, with no behaviour of its
 * own.
 */
package app.ui.theme;

import androidx.compose.ui.graphics.ColorKt;

/** The light scheme of ComposeTheme.GREEN (createTheme): GreenDarkScheme's green palette on the light roles. */
public class FluxColorScheme extends BrandLightScheme {
    public FluxColorScheme() {
        // Each ColorKt.Color call packs a 0xAARRGGBB long into Compose's Color; the eleven-entry
        // array comes first, then three separate colours.
        super(new long[] {
                ColorKt.Color(0xFFE6F5ECL), ColorKt.Color(0xFFBDF0D4L), ColorKt.Color(0xFF99E0BDL),
                ColorKt.Color(0xFF6ACC97L), ColorKt.Color(0xFF41A368L), ColorKt.Color(0xFF2F9B5AL),
                ColorKt.Color(0xFF146329L), ColorKt.Color(0xFF1A4D29L), ColorKt.Color(0xFF163D24L),
                ColorKt.Color(0xFF2C3D32L), ColorKt.Color(0xFF252E28L)},
                ColorKt.Color(0xFF2F9B5AL), ColorKt.Color(0xFF2A8A50L), ColorKt.Color(0xFF257A47L));
    }
}

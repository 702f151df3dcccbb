/*
 * A plain stand-in for the Compose downloadable-fonts library (androidx.compose.ui:ui-text-google-fonts,
 * not served): a named font and the font provider it would be fetched from. Nothing is fetched
 * (no font provider runs here); Font(googleFont, ...) hands the name on to Compose's device-font
 * lookup, which uses an installed font of that family name or the default family.
 */
package androidx.compose.ui.text.googlefonts

import androidx.compose.ui.text.font.DeviceFontFamilyName
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight

/** A font family by its name in the font provider's catalogue, e.g. "Roboto". */
class GoogleFont(val name: String, val bestEffort: Boolean = true) {
    /** The font provider (its content authority, package and signing certificates). */
    class Provider(val providerAuthority: String, val providerPackage: String, val certificates: Int)
}

/** The font of [googleFont] in the given weight and style. */
fun Font(
    googleFont: GoogleFont,
    fontProvider: GoogleFont.Provider,
    weight: FontWeight = FontWeight.W400,
    style: FontStyle = FontStyle.Normal
): Font = Font(DeviceFontFamilyName(googleFont.name), weight, style)

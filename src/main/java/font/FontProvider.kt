/*
 * Keeps a font name and a factory that setFontName or update can replace, and asks the factory for
 * a FontFamily by that name on each getFontFamily call.
 */
package font

import androidx.compose.ui.text.font.FontFamily
import fontmanager.factory.FluxFontFactory

open class FontProvider(private var fontName: String, private var factory: FluxFontFactory) {

    fun getFontFamily(variant: FontVariant = FontVariant.REGULAR): FontFamily {
        return factory.createFontFamily(fontName)
    }

    fun setFontName(fontName: String) {
        this.fontName = fontName
    }

    fun update(fontName: String, factory: FluxFontFactory) {
        this.fontName = fontName
        this.factory = factory
    }

    companion object {
        const val DEFAULT_NAME = "default"
    }
}

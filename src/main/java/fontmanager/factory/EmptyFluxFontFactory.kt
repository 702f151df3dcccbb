package fontmanager.factory

import androidx.compose.ui.text.font.Font
import font.FontVariant

/**
 * Implementation of [FluxFontFactory] that creates no fonts, so
 * [createFontFamily] always falls back to the default font family.
 *
 * @see FluxFontFactory
 * @see DefaultFluxFontFactory
 */
class EmptyFluxFontFactory : FluxFontFactory {

    /**
     * Both arguments are ignored, and nothing is loaded or requested.
     */
    override fun createFont(fontName: String, variant: FontVariant): Font? {
        return null
    }
}

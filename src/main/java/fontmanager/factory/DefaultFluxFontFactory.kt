package fontmanager.factory

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.googlefonts.Font
import androidx.compose.ui.text.googlefonts.GoogleFont
import com.zoho.melvenix.googleFontsProvider as googleFontProvider
import font.FontVariant

/**
 * Default implementation of [FluxFontFactory].
 *
 * Loads each font variant as a Google Font with the weight of the variant.
 *
 * @see FluxFontFactory
 * @see EmptyFluxFontFactory
 */
class DefaultFluxFontFactory : FluxFontFactory {

    /**
     * Never returns null, so every variant is included. FontWeight only accepts weights from 1 to
     * 1000 and throws otherwise.
     */
    override fun createFont(fontName:String,variant: FontVariant): Font {
            return Font(
                googleFont = GoogleFont(fontName),
                fontProvider = googleFontProvider,
                weight = FontWeight(variant.weight)
            )
    }
}

package fontmanager.factory

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import font.FontVariant

/**
 * Interface for creating font families for Flux containers.
 *
 * Implementations provide a [Font] for each [FontVariant] of a font;
 * the font family is built from all fonts that could be created.
 *
 * @see DefaultFluxFontFactory
 * @see EmptyFluxFontFactory
 */
interface FluxFontFactory {
    
    /**
     * Creates a font family from all variants of the named font.
     *
     * @param fontName The name of the font to load
     * @return A FontFamily of the created fonts, or [FontFamily.Default] if none could be created
     */
    fun createFontFamily(fontName: String): FontFamily {
        // One createFont call per FontVariant entry; null results are dropped.
        val fonts = FontVariant.entries.map {
            createFont(fontName,it)
        }.filterNotNull()
        // FontFamily(list) rejects an empty list, so this guard is needed when no variant yields a
        // font.
        if(fonts.isEmpty()){
            return FontFamily.Default
        }else{
            return FontFamily(fonts)
        }
    }
    fun createFont(fontName:String,variant: FontVariant):Font?
}

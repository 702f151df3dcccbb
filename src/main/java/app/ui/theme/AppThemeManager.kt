/*
 * Holds the app-wide theme and font provider that FluxTheme reads when it composes. initialize
 * must run before typeface or either register call, because fontManager is lateinit and reading it
 * earlier throws.
 */
package app.ui.theme

import androidx.compose.ui.text.font.FontFamily
import font.FontProvider
import fontmanager.factory.EmptyFluxFontFactory
import fontmanager.factory.FluxFontFactory

object AppThemeManager {
    var appTheme: ComposeTheme = ComposeTheme.GREEN
        private set
    private lateinit var fontManager: FontProvider
    
    val typeface: FontFamily get() = fontManager.getFontFamily()

    fun initialize(fontManager: FontProvider, appTheme: ComposeTheme) {
        this.fontManager = fontManager
        this.appTheme = appTheme
    }

    fun registerFont(fontName: String) {
        // The name "default" is mapped to an EmptyFluxFontFactory; any other name is only passed
        // to setFontName, with no factory.
        if (fontName == "default"){
            fontManager.update(fontName, EmptyFluxFontFactory())
        } else {
            fontManager.setFontName(fontName = fontName)
        }
    }

    fun registerFontFactory(fontName: String,factory: FluxFontFactory){
        fontManager.update(fontName, factory = factory)
    }

    fun updateAppTheme(appTheme: ComposeTheme) {
        this.appTheme = appTheme
    }
}

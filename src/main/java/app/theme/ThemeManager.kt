/*
 * Sets up app-wide typography and colour theme from a short font key and a ThemeColor, feeding
 * both TypographyStyles for view styling and AppThemeManager for Compose. applyTheme assigns the
 * lateinit fluxFontManager and composeTheme, so they must not be read before it runs. updateTheme
 * and resetFont later change colour or font family in both systems without choosing new font
 * factories. getFontFamily turns keys such as "ubuntu" into family names, and each ThemeColor maps
 * to one style resource and one ComposeTheme.
 */
package app.theme

import android.content.Context
import android.content.pm.PackageManager
import android.util.TypedValue
import app.fonts.TypefaceManager
import app.theme2.ThemeColor
import app.ui.theme.AppThemeManager
import app.ui.theme.ComposeTheme
import com.zoho.flux.TypographyStyles
import font.FontProvider
import font.factory.FluxFontFactory as FontFactory
import font.factory.GoogleFontFactory
import font.factory.SystemFontFactory
import fontmanager.factory.DefaultFluxFontFactory
import fontmanager.factory.EmptyFluxFontFactory
import fontmanager.factory.FluxFontFactory

object ThemeManager {
    lateinit var fluxFontManager: FontProvider
    lateinit var composeTheme: ComposeTheme
    /**
     * Stays null until applyTheme runs, which sets it to its isDarkMode argument, null when
     * omitted.
     */
    var darkModeOverride: Boolean? = null

    @Throws(PackageManager.NameNotFoundException::class)
    fun applyTheme(
        context: Context,
        fontName: String,
        isCampaignsFeature: Boolean,
        theme: ThemeColor = ThemeColor.GREEN,
        isDarkMode: Boolean? = null
    ) {

        // The view side gets a factory that depends on the campaigns flag, while the FontProvider
        // below ignores it; "lato" with the flag set gives SystemFontFactory here but
        // DefaultFluxFontFactory there, both with family "Lato".
        TypographyStyles.initialize(
            context,
            TypefaceManager(
                fontName = fontFamilyFor(fontName),
                factory = createFontStyle(fontName, isCampaignsFeature),
            ),
            themeResId = toThemeResId(theme)
        )

        fluxFontManager =
            FontProvider(fontName = fontFamilyFor(fontName), factory = createFontLoader(fontName))

        composeTheme = toComposeTheme(theme)

        AppThemeManager.initialize(
            fontManager = fluxFontManager,
            appTheme = composeTheme
        )
        // Assigned last, so if an earlier step throws NameNotFoundException the previous override
        // stays in place.
        darkModeOverride = isDarkMode
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun resetFont(context: Context, fontName: String) {
        // Only the family name changes; factories picked in applyTheme remain, so moving from
        // "default" to "lato" keeps the system and empty factories.
        TypographyStyles.setFont(context, fontFamilyFor(fontName))
        AppThemeManager.registerFont(fontFamilyFor(fontName))
    }

    /**
     * Leaves fonts and darkModeOverride untouched and changes only the colour in both theme
     * systems.
     */
    fun updateTheme(theme: ThemeColor) {
        TypographyStyles.setThemeResId(themeResId = toThemeResId(theme))
        composeTheme = toComposeTheme(theme)
        AppThemeManager.updateAppTheme(composeTheme)
    }

    private fun createFontLoader(
        selectedFont: String,
    ): FluxFontFactory {
        // Only the exact, case-sensitive key "default" selects the empty factory; every other
        // string gets the default one.
        return when (selectedFont) {
            "default" -> EmptyFluxFontFactory()
            else -> DefaultFluxFontFactory()
        }
    }

    private fun createFontStyle(
        selectedFont: String,
        isCampaignsFeature: Boolean,
    ): FontFactory {
        // Branches are checked in order, so GoogleFontFactory is used only when the key is not
        // "default" and the campaigns flag is false.
        return when {
            selectedFont == "default" -> SystemFontFactory()
            isCampaignsFeature -> SystemFontFactory()
            else -> GoogleFontFactory()
        }
    }

    fun getFontFamily(font: String): String {
        // Unknown keys, including "default", fall back to "Roboto".
        return when (font) {
            "robotoslab" -> "Roboto Slab"
            "ubuntu" -> "Ubuntu"
            "exo" -> "Exo 2"
            "lato" -> "Lato"
            "sourcesanspro" -> "Source Sans Pro"
            else -> "Roboto"
        }
    }

    fun getActionBarHeight(context: Context): Int {
        val tv = TypedValue()
        // Returns 0 when the current theme has no actionBarSize; otherwise the dimension is
        // converted with display metrics, so a 56dp value at density 2.0 gives 112 pixels.
        if (context.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(
                tv.data,
                context.resources.displayMetrics
            )
        }
        return 0
    }

    private fun fontFamilyFor(font: String): String {
        return getFontFamily(font)
    }

    /**
     * The when covers every enum entry with no else, so adding a ThemeColor stops compilation
     * until a branch is added here and in toComposeTheme.
     */
    private fun toThemeResId(theme: ThemeColor): Int {
        return when (theme) {
            ThemeColor.BLUE -> com.zoho.flux.R.style.BlueCoreTheme
            ThemeColor.GREEN -> com.zoho.flux.R.style.GreenCoreTheme
            ThemeColor.RED -> com.zoho.flux.R.style.RedCoreTheme
            ThemeColor.PINK -> com.zoho.flux.R.style.PinkCoreTheme
            ThemeColor.ORANGE -> com.zoho.flux.R.style.OrangeCoreTheme
            ThemeColor.VIOLET -> com.zoho.flux.R.style.VioletCoreTheme
        }
    }

    private fun toComposeTheme(theme: ThemeColor): ComposeTheme {
        return when (theme) {
            ThemeColor.BLUE -> ComposeTheme.BLUE
            ThemeColor.GREEN -> ComposeTheme.GREEN
            ThemeColor.RED -> ComposeTheme.RED
            ThemeColor.PINK -> ComposeTheme.PINK
            ThemeColor.ORANGE -> ComposeTheme.ORANGE
            ThemeColor.VIOLET -> ComposeTheme.VIOLET
        }
    }
}

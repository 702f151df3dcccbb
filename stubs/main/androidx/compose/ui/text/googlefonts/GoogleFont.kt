// A plain stand-in for Compose's Google Fonts module (androidx.compose.ui:ui-text-google-fonts),
// which no registry serves: only the members the app calls. The font is asked for from the
// downloadable-fonts provider through androidx.core's FontsContractCompat; where no provider
// answers, the font does not load and Compose falls back to the family's next font.
package androidx.compose.ui.text.googlefonts

import android.content.Context
import androidx.annotation.ArrayRes
import androidx.compose.ui.text.font.AndroidFont
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontLoadingStrategy
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.core.provider.FontRequest
import androidx.core.provider.FontsContractCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A font family of the downloadable-fonts provider, by its name. */
class GoogleFont(val name: String, val bestEffort: Boolean = true) {

    /** The content provider that serves the fonts, checked against the certificates array. */
    class Provider(
        val providerAuthority: String,
        val providerPackage: String,
        @ArrayRes val certificates: Int
    )
}

/** A font of [googleFont] at [weight] and [style], fetched from [fontProvider] when first used. */
fun Font(
    googleFont: GoogleFont,
    fontProvider: GoogleFont.Provider,
    weight: FontWeight = FontWeight.W400,
    style: FontStyle = FontStyle.Normal
): Font = GoogleFontImpl(googleFont, fontProvider, weight, style)

private class GoogleFontImpl(
    val googleFont: GoogleFont,
    val fontProvider: GoogleFont.Provider,
    override val weight: FontWeight,
    override val style: FontStyle
) : AndroidFont(FontLoadingStrategy.Async, ProviderTypefaceLoader) {

    /** The provider's query: family name, weight and italic. */
    fun query(): String =
        "name=${googleFont.name}&weight=${weight.weight}&italic=${if (style == FontStyle.Italic) 1 else 0}" +
            "&besteffort=${googleFont.bestEffort}"
}

private object ProviderTypefaceLoader : AndroidFont.TypefaceLoader {

    override fun loadBlocking(context: Context, font: AndroidFont): android.graphics.Typeface? {
        font as GoogleFontImpl
        val request = FontRequest(
            font.fontProvider.providerAuthority,
            font.fontProvider.providerPackage,
            font.query(),
            font.fontProvider.certificates
        )
        return try {
            val result = FontsContractCompat.fetchFonts(context, null, request)
            if (result.statusCode != FontsContractCompat.FontFamilyResult.STATUS_OK) return null
            FontsContractCompat.buildTypeface(context, null, result.fonts)
        } catch (e: Exception) {
            // No such provider on this device.
            null
        }
    }

    override suspend fun awaitLoad(context: Context, font: AndroidFont): android.graphics.Typeface? =
        withContext(Dispatchers.IO) { loadBlocking(context, font) }
}

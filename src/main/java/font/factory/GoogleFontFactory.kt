package font.factory

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Typeface
import androidx.core.provider.FontRequest
import androidx.core.provider.FontsContractCompat
import androidx.core.provider.FontsContractCompat.FontFamilyResult
import font.FontVariant
import com.zoho.flux.R

/**
 * Factory for creating Typefaces from Google Fonts through the GMS font provider.
 */
class GoogleFontFactory : FluxFontFactory {

    /**
     * Synchronously fetches and creates a [Typeface] for the specific font and variant.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    override fun createTypeface(
        context: Context,
        fontName: String,
        variant: FontVariant
    ): Typeface? {
        val query = buildQuery(fontName, variant)
        val request = buildRequest(query)
        // Blocks until the provider answers; the null cancellation signal means this fetch cannot
        // be cancelled.
        val result = FontsContractCompat.fetchFonts(context, null, request)
        return extractTypeface(context, result)
    }

    /**
     * Constructs the query string for the font request.
     * Example: "name=Roboto&weight=400"
     * @param fontName The name of the Google Font (e.g., "Roboto", "Open Sans").
     * @param variant The [FontVariant] (weight/style) to request.
     * @return The formatted query string for the [FontRequest].
     */
    fun buildQuery(fontName: String, variant: FontVariant): String {
        // A variant with weight 700 and fontName "Roboto" gives "name=Roboto&weight=700".
        return "$QUERY_NAME_KEY=$fontName&$QUERY_WEIGHT_KEY=${variant.weight}"
    }

    /**
     * Extracts the [Typeface] from the [FontFamilyResult] returned by the provider.
     * @param context The context used to build the typeface.
     * @param result The result of the font fetch operation.
     * @return The built [Typeface], or null if fetch failed or status code is not success.
     */
    fun extractTypeface(context: Context, result: FontFamilyResult): Typeface? {
        // Any status other than STATUS_OK gives null instead of throwing, so callers must handle a
        // missing typeface.
        if (result.statusCode == FontFamilyResult.STATUS_OK) {
            return FontsContractCompat.buildTypeface(context, null, result.fonts)
        }
        return null
    }

    /**
     * Builds a [FontRequest] for the Google Fonts provider.
     * @param query The formatted query string.
     * @return A configured [FontRequest] object.
     */
    fun buildRequest(query: String): FontRequest {
        // The provider package's signature is checked against this certificate array; on a
        // mismatch the fetch does not return fonts.
        return FontRequest(
            PROVIDER_AUTHORITY,
            PROVIDER_PACKAGE,
            query,
            R.array.com_google_android_gms_fonts_certs
        )
    }

    /** Google Fonts provider constants. */
    companion object {
        const val PROVIDER_AUTHORITY = "com.google.android.gms.fonts"
        const val PROVIDER_PACKAGE = "com.google.android.gms"
        const val QUERY_NAME_KEY = "name"
        const val QUERY_WEIGHT_KEY = "weight"
    }
}

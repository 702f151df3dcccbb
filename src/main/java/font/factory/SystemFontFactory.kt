/*
 * Builds Typefaces from the system default family for a weight variant, ignoring the requested
 * font name and context. On API 28 and above the variant's numeric weight is applied directly;
 * older releases can only choose between the normal and bold styles.
 */
package font.factory

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import androidx.annotation.RequiresApi
import font.FontVariant

/**
 * Factory for creating Typefaces using the Android system API.
 */
class SystemFontFactory : FluxFontFactory {

    override fun createTypeface(
        context: Context,
        fontName: String,
        variant: FontVariant
    ): Typeface {
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                createTypefaceApi28(variant)
            }
            else -> createLegacyTypeface(variant)
        }
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun createTypefaceApi28(variant: FontVariant): Typeface {
        // Italic is fixed to false, so every result is upright; the weight is expected in the
        // platform's 1 to 1000 range.
        return Typeface.create(
            Typeface.DEFAULT,
            variant.weight,
            false // isItalic
        )
    }

    fun createLegacyTypeface(variant: FontVariant): Typeface {
        // This when has no else, so adding a FontVariant entry breaks compilation until it is
        // mapped here; medium and semi-bold round up to bold, and light rounds to normal.
        val style = when (variant) {
            FontVariant.BOLD,
            FontVariant.MEDIUM,
            FontVariant.SEMI_BOLD -> Typeface.BOLD
            FontVariant.REGULAR,
            FontVariant.LIGHT -> Typeface.NORMAL
        }
        return Typeface.defaultFromStyle(style)
    }
}

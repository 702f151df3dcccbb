/*
 * Builds a Typeface for a font name and weight variant, and derives a map holding each variant
 * that resolves.
 */
package font.factory

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Typeface
import font.FontVariant

interface FluxFontFactory {
    @Throws(PackageManager.NameNotFoundException::class)
    fun createTypeface(context: Context, fontName: String, variant: FontVariant): Typeface?

    @Throws(PackageManager.NameNotFoundException::class)
    fun loadAllVariants(context: Context, fontName: String): Map<FontVariant, Typeface> {
        // Walks FontVariant entries in declaration order and drops null results, so unresolved
        // variants are simply absent and the map may be empty; a thrown NameNotFoundException
        // aborts the whole map.
        return FontVariant.entries.mapNotNull { variant ->
            createTypeface(context, fontName, variant)?.let { variant to it }
        }.toMap()
    }
}

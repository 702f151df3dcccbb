/*
 * Caches typefaces for one font name, keyed by that name joined with the variant name, and fills
 * the cache from a FluxFontFactory. preloadFonts loads every variant at once. getTypeface reads
 * the cache and, on a miss, loads that single variant. If the factory returns null, it falls back
 * to the cached REGULAR typeface or the system default. Switching font or factory reloads under
 * the new name, but entries for earlier names remain in the map.
 */
package app.fonts

import android.content.Context
import android.graphics.Typeface
import font.FontVariant
import font.factory.FluxFontFactory

open class TypefaceManager(
    private var fontName: String,
    private var factory: FluxFontFactory
) {
    companion object {
        private const val DEFAULT_FONT_NAME = "default"
    }

    private val cache = HashMap<String, Typeface>()

    private fun cacheKey(variant: FontVariant): String {
        // The name and variant are joined with no separator. For example, "Roboto" with BOLD gives
        // the key "RobotoBOLD".
        return "${fontName}${variant.name}"
    }

    fun preloadFonts(context: Context) {
        // Results are gathered here and added with one putAll, which replaces matching keys but
        // removes no others.
        val map = HashMap<String, Typeface>()
        factory.loadAllVariants(context, fontName).forEach {
            map[cacheKey(it.key)] = it.value
        }
        cacheAll(map)
    }

    fun loadTypeface(context: Context, variant: FontVariant):Typeface {
        // When the factory returns null, the fallback is cached under the requested variant. Later
        // getTypeface calls then return it without asking the factory again.
        val data = factory.createTypeface(context, fontName, variant) ?: getDefaultTypeface()
        cacheTypeface(variant, data)
        return data
    }

    open fun getDefaultTypeface(): Typeface {
        // Open so subclasses can choose another fallback. This default uses REGULAR only if it is
        // already cached; otherwise it returns the system normal typeface.
        return getCachedTypeface(FontVariant.REGULAR) ?: getSystemTypeface()
    }

    fun getSystemTypeface(): Typeface {
        return Typeface.defaultFromStyle(Typeface.NORMAL)
    }


    fun getTypeface(context: Context, variant: FontVariant = FontVariant.REGULAR): Typeface {
        return getCachedTypeface(variant) ?: loadTypeface(context,variant)
    }

    private fun getCachedTypeface(variant: FontVariant): Typeface? {
        return cache[cacheKey(variant)]
    }

    fun reload(context: Context) {
        preloadFonts(context)
    }

    // -----------------------------
    // Internal cache operations
    // -----------------------------
    private fun cacheAll(map: Map<String, Typeface>) {
        cache.putAll(map)
    }

    private fun cacheTypeface(variant: FontVariant, typeface: Typeface) {
        cache[cacheKey(variant)] = typeface
    }

    // -----------------------------
    // Configuration
    // -----------------------------
    fun switchFont(context: Context, fontName: String) {
        // The name must be set before reload so that the reloaded entries are keyed by the new
        // name.
        this.fontName = fontName
        reload(context)
    }

    fun reconfigure(context: Context, fontName: String, factory: FluxFontFactory) {
        this.fontName = fontName
        this.factory = factory
        reload(context)
    }

}

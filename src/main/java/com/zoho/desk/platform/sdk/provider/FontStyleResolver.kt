/*
 * Turns a text style into a typeface, a size and a style flag for rendering. The typeface table is
 * filled once, at construction, by asking the callback for each listed font weight. resolveStyle
 * then looks up the font style by its id and reads that table.
 */
package com.zoho.desk.platform.sdk.provider

import android.graphics.Typeface
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.platform.sdk.ui.util.zeroIntToNull
import java.util.EnumMap

internal class FontStyleResolver(
    val fontStyles: HashMap<String, ZPlatformUIProto.ZPFontStyle>,
    fontWeightTypes: ArrayList<ZPlatformUIProtoConstants.ZPFontWeightType>,
    doCustomizeFont: (ZPlatformUIProtoConstants.ZPFontWeightType) -> Typeface?) {

    /**
     * When the weight list is empty the builder returns null, and an empty map is used instead, so
     * every typeface lookup gives null.
     */
    val typefaces = buildTypefaceMap(fontWeightTypes, doCustomizeFont) ?: EnumMap(ZPlatformUIProtoConstants.ZPFontWeightType::class.java)

    fun resolveStyle(textStyle: ZPlatformUIProto.ZPTextStyle): FeaturesFragment? {
        val fontStyle = fontStyles[textStyle.fontStyleId] ?: return null
        val typeface = typefaces[fontStyle.fontWeight]
        val fontSize = fontStyle.fontSize.zeroIntToNull()
        // Only the ITALIC and BOLD_ITALIC weights get a style flag; every other weight, BOLD
        // included, leaves it null and relies on the typeface alone.
        val typefaceStyle = when (fontStyle.fontWeight) {
            ZPlatformUIProtoConstants.ZPFontWeightType.ITALIC -> Typeface.ITALIC
            ZPlatformUIProtoConstants.ZPFontWeightType.BOLD_ITALIC -> Typeface.BOLD_ITALIC
            else -> null
        }
        return FeaturesFragment(typeface, fontSize, typefaceStyle)
    }

    private companion object {
        fun buildTypefaceMap(
            fontWeightTypes: ArrayList<ZPlatformUIProtoConstants.ZPFontWeightType>?,
            doCustomizeFont: (ZPlatformUIProtoConstants.ZPFontWeightType) -> Typeface?
        ): EnumMap<ZPlatformUIProtoConstants.ZPFontWeightType, Typeface?>? {
            val typefaces = EnumMap<ZPlatformUIProtoConstants.ZPFontWeightType, Typeface?>(
                ZPlatformUIProtoConstants.ZPFontWeightType::class.java)

            fontWeightTypes?.forEach { weight ->
                typefaces[weight] = doCustomizeFont(weight)
            }
            return typefaces.takeIf { it.isNotEmpty() }
        }
    }
}

package com.zoho.desk.platform.sdk.v2.ui.component.util

import com.zoho.desk.platform.proto.ZPlatformUIProto
import android.graphics.drawable.GradientDrawable as ImageDrawable

/**
 * Paints the background with the style's gradient, from top to bottom through the resolved
 * colours; a single colour paints it plain.
 */
internal class GradientBinder(
    val colors: IntArray,
    val style: ZPlatformUIProto.ZPGradientStyle
) : (ImageDrawable) -> Unit {
    override fun invoke(drawable: ImageDrawable) {
        if (colors.size == 1) {
            drawable.setColor(colors[0])
        } else {
            drawable.orientation = ImageDrawable.Orientation.TOP_BOTTOM
            drawable.colors = colors
        }
    }
}

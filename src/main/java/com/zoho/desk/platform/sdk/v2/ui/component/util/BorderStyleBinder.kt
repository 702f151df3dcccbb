/*
 * Fills a GradientDrawable from the item and border styles: a resolved background color, one
 * dp-converted radius for all corners, and a stroke. As a function type, it can be passed to any
 * callback that configures a drawable.
 */
package com.zoho.desk.platform.sdk.v2.ui.component.util

import android.view.View
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.provider.ThemeColorResolver
import com.zoho.desk.platform.sdk.ui.util.dpToPx
import android.graphics.drawable.GradientDrawable as ImageDrawable

internal class BorderStyleBinder(
    val borderWidth: Float,
    val view: View,
    val borderStyle: ZPlatformUIProto.ZPBorderStyle,
    val style: ZPlatformUIProto.ZPItemStyle,
    val provider: ThemeColorResolver,
    val color: Int?
) : (ImageDrawable) -> Unit {
    override fun invoke(drawable: ImageDrawable) {
        provider.resolveColor(style.bgColorId, color)?.let { drawable.setColor(it.toInt()) }
        drawable.setCornerRadius(
            style.cornerRadius.all.value.dpToPx(view.context)
        )
        // The stroke is set only when the border color resolves. The width is truncated, so 2.9
        // becomes 2.
        provider.resolveColor(borderStyle.borderColorId, color)?.let {
            drawable.setStroke(
                borderWidth.toInt(),
                it.toInt()
            )
        }
    }

}

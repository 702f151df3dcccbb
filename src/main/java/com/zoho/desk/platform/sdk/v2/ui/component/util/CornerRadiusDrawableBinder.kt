/*
 * Sets a drawable's background color from the item style and one uniform corner radius, taken from
 * the radius passed in rather than from the style's own radius.
 */
package com.zoho.desk.platform.sdk.v2.ui.component.util

import android.view.View
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.provider.ThemeColorResolver
import com.zoho.desk.platform.sdk.ui.util.dpToPx
import android.graphics.drawable.GradientDrawable as ImageDrawable

internal class CornerRadiusDrawableBinder(
    val view: View,
    val radius: ZPlatformUIProto.ZPItemStyle.ZPItemCornerRadius,
    val style: ZPlatformUIProto.ZPItemStyle,
    val provider: ThemeColorResolver,
    val color: Int?
) : (ImageDrawable) -> Unit {
    override fun invoke(drawable: ImageDrawable) {
        provider.resolveColor(style.bgColorId, color)?.let { drawable.setColor(it.toInt()) }
        // The all-corners value is converted from dp to pixels using this view's context.
        drawable.setCornerRadius(
            radius.all.value.dpToPx(view.context)
        )
    }

}

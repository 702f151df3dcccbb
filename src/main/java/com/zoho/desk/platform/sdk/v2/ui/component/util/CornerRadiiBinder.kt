/*
 * Fills a GradientDrawable with the item's resolved background color and a separate dp-to-pixel
 * radius for each corner, so the corners can differ, unlike the single-radius binders.
 */
package com.zoho.desk.platform.sdk.v2.ui.component.util

import android.view.View
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.provider.ThemeColorResolver
import com.zoho.desk.platform.sdk.ui.util.dpToPx
import android.graphics.drawable.GradientDrawable as ImageDrawable

internal class CornerRadiiBinder(
    val view: View,
    val style: ZPlatformUIProto.ZPItemStyle,
    val provider: ThemeColorResolver,
    val color: Int?
) : (ImageDrawable) -> Unit {
    /**
     * Each corner's value is used twice, as its x and y radius, so every corner is circular rather
     * than elliptical.
     */
    override fun invoke(drawable: ImageDrawable) {
        // When the background color does not resolve, setColor is skipped and the drawable keeps
        // whatever color it already had.
        provider.resolveColor(style.bgColorId, color)?.let { drawable.setColor(it.toInt()) }
        // Radii as x/y pairs: top-left, top-right, bottom-right, bottom-left
        drawable.setCornerRadii(floatArrayOf(
            style.cornerRadius.topLeft.value.dpToPx(view.context),
            style.cornerRadius.topLeft.value.dpToPx(view.context),
            style.cornerRadius.topRight.value.dpToPx(view.context),
            style.cornerRadius.topRight.value.dpToPx(view.context),
            style.cornerRadius.bottomRight.value.dpToPx(view.context),
            style.cornerRadius.bottomRight.value.dpToPx(view.context),
            style.cornerRadius.bottomLeft.value.dpToPx(view.context),
            style.cornerRadius.bottomLeft.value.dpToPx(view.context)))
    }

}

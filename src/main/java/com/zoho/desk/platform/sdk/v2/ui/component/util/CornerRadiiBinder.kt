package com.zoho.desk.platform.sdk.v2.ui.component.util

import android.view.View
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.provider.ThemeColorResolver
import com.zoho.desk.platform.sdk.ui.util.UiExtensions
import com.zoho.desk.platform.sdk.v2.ui.component.imageView.ImageDrawable

/**
 * Like CornerRadiusDrawableBinder, but each corner gets its own radius.
 */
internal class CornerRadiiBinder(
    val view: View,
    val style: ZPlatformUIProto.ZPItemStyle,
    val provider: ThemeColorResolver,
    val color: Int?
) : (ImageDrawable) -> Unit {
    override fun invoke(drawable: ImageDrawable) {
        // An unresolved background colour leaves the drawable's colour unchanged.
        provider.resolveColor(style.bgColorId, color)?.let { drawable.setColor(it.toInt()) }
        // Radii as x/y pairs: top-left, top-right, bottom-right, bottom-left
        drawable.setCornerRadii(floatArrayOf(
            UiExtensions.dpToPx(
                style.cornerRadius.topLeft.value,
                view.context
            ),
            UiExtensions.dpToPx(
                style.cornerRadius.topLeft.value,
                view.context
            ),
            UiExtensions.dpToPx(
                style.cornerRadius.topRight.value,
                view.context
            ),
            UiExtensions.dpToPx(
                style.cornerRadius.topRight.value,
                view.context
            ),
            UiExtensions.dpToPx(
                style.cornerRadius.bottomRight.value,
                view.context
            ),
            UiExtensions.dpToPx(
                style.cornerRadius.bottomRight.value,
                view.context
            ),
            UiExtensions.dpToPx(
                style.cornerRadius.bottomLeft.value,
                view.context
            ),
            UiExtensions.dpToPx(
                style.cornerRadius.bottomLeft.value,
                view.context
            )))
    }

}

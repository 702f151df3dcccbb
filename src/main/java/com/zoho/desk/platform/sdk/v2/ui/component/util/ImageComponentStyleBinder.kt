package com.zoho.desk.platform.sdk.v2.ui.component.util

import android.content.res.ColorStateList
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.v2.ui.component.imageView.ImageViewComponent

/**
 * Styles the image component: the background on the component, the tint on its image, with the
 * surface colour it is given instead of a data item's.
 */
internal class ImageComponentStyleBinder(
    val imageView: ImageViewComponent,
    val componentState: ScreenComponentState,
    val dataColor: Int?,
    val item: ZPlatformUIProto.ZPItem
) : (ZPlatformUIProto.ZPItemStyle) -> Unit {
    override fun invoke(style: ZPlatformUIProto.ZPItemStyle) {
        ViewStyler.applyItemStyle(imageView, componentState, style, dataColor)
        componentState.appDataProvider.colorResolver.resolveColor(style.tintColorId, dataColor)?.let {
            imageView.imageView.imageTintList = ColorStateList.valueOf(it)
        }
        ViewStyler.setRippleIfTappable(imageView, item.actionsList)
    }
}

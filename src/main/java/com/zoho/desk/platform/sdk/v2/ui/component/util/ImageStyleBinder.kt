/*
 * Called with an item style, the binder applies the background and tint with the data item's
 * colour. It then sets a ripple according to the item's actions and finally sets visibility from
 * the data item.
 */
package com.zoho.desk.platform.sdk.v2.ui.component.util

import android.content.res.ColorStateList
import android.widget.ImageView
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.data.DataItemState

/** Styles an image: its tint, background, ripple and visibility. */
internal class ImageStyleBinder(
    val imageView: ImageView,
    val item: ZPlatformUIProto.ZPItem,
    val itemData: DataItemState,
    val componentState: ScreenComponentState
) : (ZPlatformUIProto.ZPItemStyle) -> Unit {
    override fun invoke(style: ZPlatformUIProto.ZPItemStyle) {
        // The data colour is passed in so that it can take part in resolving the style's colours.
        ViewStyler.applyItemStyle(imageView, componentState, style, itemData.dataColor)
        componentState.appDataProvider.colorResolver.resolveColor(style.tintColorId, itemData.dataColor)?.let {
            imageView.imageTintList = ColorStateList.valueOf(it)
        }
        ViewStyler.setRippleIfTappable(imageView, item.actionsList)
        // Visibility is set last and reflects itemData.isVisible at the time of this call.
        with(ViewStyler) { imageView.setVisibilityFlag(itemData.isVisible) }
    }
}

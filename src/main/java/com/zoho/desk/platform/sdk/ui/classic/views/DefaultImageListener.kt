/*
 * Re-binds one child of a LinearLayout each time new view data arrives, and the data may be null.
 * Item styles go through a DividerCallback that holds the child, the layout and the data. The
 * layout's accessibility is then set from the data's accessibility value, the SDK configuration
 * for the view model's app id, and whether the item has a tap action.
 */
package com.zoho.desk.platform.sdk.ui.classic.views

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.sdk.ui.classic.ItemStyleApplier
import com.zoho.desk.platform.sdk.v2.ui.component.imageView.ImageViewComponent
import kotlin.jvm.internal.Ref

class DefaultImageListener(
    val data: ZPlatformViewData,
    val item: ZPItem,
    val componentListener: ClassicScreenViewModel,
    val imageView: ImageViewComponent,
    val styleChanged: Ref.BooleanRef
) : com.zoho.desk.platform.sdk.v2.ui.component.imageView.ImageRenderListener {
    override fun onImageError() {
        if (!styleChanged.element) {
            AppUtils.updateImage(imageView, item, data, false, componentListener)
            // The listener is cleared before load(), so this listener is not attached for the
            // reload it starts.
            imageView.imageViewListener = null
            imageView.load()
        }
    }

    override fun onImageRendered() {
        if (!styleChanged.element) {
            if (!styleChanged.element) {
                val findStyle = ItemStyleApplier.findStyle(
                    item,
                    componentListener, "ZPlatformOnImageRendered"
                )
                if (findStyle != null) {
                    ItemStyleApplier.applyStyle(imageView, item, componentListener, findStyle, data)
                }
            }
            imageView.imageViewListener = null
            imageView.load()
        }
    }
}

/*
 * Refreshes an image view whenever its bound data changes by passing the view, the new data (which
 * may be null), the item and the view model to AppUtils.updateImage.
 */
package com.zoho.desk.platform.sdk.ui.classic.views

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.sdk.v2.ui.component.imageView.ImageViewComponent

class ImageDataCallback(
    val imageView: ImageViewComponent,
    val item: ZPItem,
    text: String,
    val componentListener: ClassicScreenViewModel
) : Function1<ZPlatformViewData?, Unit> {
    override fun invoke(data: ZPlatformViewData?) {
        AppUtils.updateImage(imageView, data, item, componentListener)
    }
}

/*
 * Listens for the outcome of an image load on one image component, acting only while a shared
 * cancellation flag is unset. On error it resets the image; on success it applies rendered-state
 * styling. In both cases it then clears the component's listener and calls load again.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import com.zoho.desk.platform.binder.core.data.ZPDataItem
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.data.DataItemState
import com.zoho.desk.platform.sdk.v2.ui.component.imageView.ImageRenderListener
import com.zoho.desk.platform.sdk.v2.ui.component.imageView.ImageViewComponent
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ViewStyler.bindImageComponentStyle
import kotlin.jvm.internal.Ref

internal class ImageViewRenderCallback(
    private val cancelled: Ref.BooleanRef,
    private val imageView: ImageViewComponent,
    value: ZPDataItem.ZPImageValue?,
    private val item: ZPlatformUIProto.ZPItem,
    private val componentListener: ScreenComponentState,
    private val viewData: DataItemState,
) : ImageRenderListener {

    override fun onImageError() {
        // The flag is a shared reference, so setting it elsewhere after construction stops this
        // callback from changing the view.
        if (!cancelled.element) {
            resetImage(imageView, item, componentListener, viewData)
            imageView.imageViewListener = null
            imageView.load()
        }
    }

    override fun onImageRendered() {
        if (!cancelled.element) {

            // A fixed marker string goes where a data color would, with the view data's own color
            // passed alongside.
            bindImageComponentStyle(
                imageView,
                item,
                componentListener,
                "ZPlatformOnImageRendered",
                viewData.dataColor
            )
            imageView.imageViewListener = null
            imageView.load()
        }
    }
}

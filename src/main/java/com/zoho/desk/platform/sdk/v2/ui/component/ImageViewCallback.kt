package com.zoho.desk.platform.sdk.v2.ui.component

import com.bumptech.glide.load.model.GlideUrl
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.data.DataItemState
import com.zoho.desk.platform.sdk.v2.ui.component.imageView.ImageRenderListener
import com.zoho.desk.platform.sdk.v2.ui.component.imageView.ImageViewComponent
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState
import kotlin.jvm.internal.Ref

/**
 * The listener of a preview image that is first looked up in the image cache: a miss loads it
 * from the network with the default render callback; a hit is handled by that callback.
 */
internal class ImageViewCallback(
    private val imageView: ImageViewComponent,
    private val isImageRenderCalled: Ref.BooleanRef,
    private val onRendered: ImageRenderListener,
    private val glideUrl: GlideUrl?,
    item: ZPlatformUIProto.ZPItem,
    binding: ScreenComponentState,
    data: DataItemState
) : ImageRenderListener {

    override fun onImageError() {
        imageView.retrieveFromCache = false
        imageView.imageViewListener = onRendered
        imageView.glideUrl = glideUrl
        imageView.load()
    }

    override fun onImageRendered() {
        isImageRenderCalled.element = true
        onRendered.onImageRendered()
    }
}

/*
 * Handles the outcome of an image load that first tried the cache. On error, it turns off cache
 * retrieval and points the view at the same GlideUrl or photo URL again, preferring the GlideUrl.
 * It then attaches the given DefaultImageListener, unless styleChanged is set, and reloads. On a
 * successful render, it applies the "ZPlatformOnImageRendered" style while no style change is
 * flagged, then clears the listener. The styleChanged flag is a mutable reference handed in by
 * GlideUrlCallback.
 */
package com.zoho.desk.platform.sdk.ui.classic.views

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.sdk.ui.classic.ItemStyleApplier
import com.zoho.desk.platform.sdk.v2.ui.component.imageView.ImageViewComponent
import kotlin.jvm.internal.Ref

class CacheFallbackImageListener(
    val imageView: ImageViewComponent,
    val item: ZPItem,
    val data: ZPlatformViewData,
    val styleChanged: Ref.BooleanRef,
    val componentListener: ClassicScreenViewModel,
    val listener: DefaultImageListener,
    val glideUrl: com.bumptech.glide.load.model.GlideUrl?,
    val photoUrl: String?
) : com.zoho.desk.platform.sdk.v2.ui.component.imageView.ImageRenderListener {
    override fun onImageError() {
        // Reload the image without the cache.
        imageView.setRetrieveFromCache(false)
        // The listener is cleared first, so when styleChanged is true the reload runs with no
        // listener and this fallback is not attached again.
        imageView.imageViewListener = null
        if (!styleChanged.element) {
            imageView.setImageViewListener(listener)
        }
        val glideUrl2 = glideUrl
        if (glideUrl2 != null) {
            imageView.setGlideUrl(glideUrl2)
        } else {
            // With neither URL available, the method returns before load(): cache retrieval stays
            // off and nothing reloads.
            val photoUrl2 = photoUrl ?: return
            imageView.setPhotoUrl(photoUrl2)
        }
        imageView.load()
    }

    override fun onImageRendered() {
        if (!styleChanged.element) {
            val findStyle = ItemStyleApplier.findStyle(item, componentListener, "ZPlatformOnImageRendered")
            if (findStyle != null) {
                ItemStyleApplier.applyStyle(imageView, item, componentListener, findStyle, data)
            }
        }
        // The listener is cleared before the reload, so this listener is not attached for that
        // load. No reload happens once a style change is flagged.
        imageView.imageViewListener = null
        if (!styleChanged.element) {
            imageView.load()
        }
    }
}

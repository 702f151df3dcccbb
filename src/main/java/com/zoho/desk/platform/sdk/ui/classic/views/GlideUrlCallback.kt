/*
 * Receives the resolved GlideUrl and photo URL for an image, sets both on the view, picks a render
 * listener and starts the load. The listener it picks decides whether a failed load falls back to
 * fetching without the cache.
 */
package com.zoho.desk.platform.sdk.ui.classic.views

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.sdk.v2.ui.component.imageView.ImageViewComponent
import kotlin.jvm.internal.Ref

class GlideUrlCallback(
    val imageView: ImageViewComponent,
    val retrieveFromCache: Boolean,
    val listener: DefaultImageListener,
    val item: ZPItem,
    val data: ZPlatformViewData,
    val styleChanged: Ref.BooleanRef,
    val componentListener: ClassicScreenViewModel
) : Function2<com.bumptech.glide.load.model.GlideUrl?, String?, Unit> {
    override fun invoke(glideUrl: com.bumptech.glide.load.model.GlideUrl?, photoUrl: String?) {
        imageView.setGlideUrl(glideUrl)
        imageView.setPhotoUrl(photoUrl)
        // Example: isReady true and retrieveFromCache true attaches CacheFallbackImageListener. If
        // either is false, the plain DefaultImageListener is used and no cache retry happens.
        if (!imageView.isReady || !retrieveFromCache) {
            imageView.setImageViewListener(listener)
        } else {
            // The fallback gets the same URLs, listener and styleChanged flag, so it can reload
            // the same image and hand control back to DefaultImageListener.
            imageView.setImageViewListener(
                CacheFallbackImageListener(
                    imageView,
                    item,
                    data,
                    styleChanged,
                    componentListener,
                    listener,
                    glideUrl,
                    photoUrl
                )
            )
        }
        imageView.load()
    }
}

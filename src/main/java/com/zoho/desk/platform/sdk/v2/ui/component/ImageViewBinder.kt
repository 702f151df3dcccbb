/*
 * Binds a ZPImageValue to an ImageViewComponent, taking the image from a bitmap, a uri or a remote
 * URL, or falling back to the placeholder. One shared BooleanRef records whether the
 * image-rendered styling has run, so it runs at most once across the bitmap, uri and callback
 * paths. Image-preview screens get a square static placeholder, and they read from the cache when
 * the view has caching enabled. A URL load hands control to a listener that receives the same
 * flag.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.zoho.desk.platform.binder.core.data.ZPDataItem
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.platform.sdk.data.DataItemState
import com.zoho.desk.platform.sdk.ui.util.dpToPxBoxed
import com.zoho.desk.platform.sdk.v2.ui.component.imageView.ImageViewComponent
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ViewStyler
import kotlin.jvm.internal.Ref

class ImageViewBinder(
    private val imageView: ImageViewComponent,
    private val item: ZPlatformUIProto.ZPItem,
    private val binding: ScreenComponentState,
    private val data: DataItemState,
) : Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        val imgValue = value as ZPDataItem.ZPImageValue?
        val stylableView = imageView
        // Resets the view first so that everything assigned below starts from a cleared component.
        imageView.reset()
        // A mutable holder is used instead of a local Boolean so that the render callbacks built
        // below share this same flag instance.
        val isImageRenderCalled = Ref.BooleanRef()
        // Starts true when the data carries a conditional value, which skips every
        // ZPlatformOnImageRendered styling step in this method.
        isImageRenderCalled.element = data.conditionalValue != null
        imageView.placeHolderText = data.placeholder
        imageView.placeHolderDrawable = imgValue?.drawable
        // If both a bitmap and a uri are present, only this first block applies the style, because
        // it sets the flag before the uri block checks it.
        imgValue?.bitmap?.let {
            if (!isImageRenderCalled.element) {
                ViewStyler.bindImageComponentStyle(
                    stylableView,
                    item,
                    binding,
                    "ZPlatformOnImageRendered",
                    dataColor = data.dataColor
                )
                isImageRenderCalled.element = true
            }
            stylableView.bitmap = it
        }
        imgValue?.uri?.let {
            if (!isImageRenderCalled.element) {
                ViewStyler.bindImageComponentStyle(
                    stylableView,
                    item,
                    binding,
                    "ZPlatformOnImageRendered",
                    dataColor = data.dataColor
                )
                isImageRenderCalled.element = true
            }
            stylableView.uri = it
        }

        // False when the binding has no screen, because the null screen type never equals
        // imagePreview.
        val staticImage = if (binding.screen?.screenType == ZPlatformUIProtoConstants.ZPScreenType.imagePreview) true else false

        // Image preview screens use a fixed-size static placeholder
        if (staticImage) {
            // Width and height both get this value, so the static placeholder is square.
            val placeholderSize = 100.dpToPxBoxed(imageView.context).toFloat()
            imageView.showStaticPlaceholder = true
            imageView.placeholderHeight = placeholderSize
            imageView.placeholderWidth = placeholderSize
        }

        // This same condition, cache enabled and preview screen, also chooses the wrapping
        // listener below.
        imageView.retrieveFromCache = imageView.cacheEnabled && staticImage

        // Reached only with no conditional value, bitmap or uri, so the placeholder styling is
        // applied here.
        if (!isImageRenderCalled.element)
            ImageViewPlaceholderBinder.bindPlaceholder(stylableView, item, binding, data)

        // Receives the shared flag, so the callback can tell whether the rendered style was
        // already applied above.
        val defaultOnImageRenderedCallback = ImageViewRenderCallback(isImageRenderCalled, imageView, imgValue, item, binding, data)
        imgValue?.url?.let {
            // With a non-empty header map the URL carries those headers; null headers or an empty
            // map give a plain GlideUrl. In both branches stringUrl wins over url, and the result
            // is null when both are absent.
            val iURL = when {
                ((it.headers?.map?.isNotEmpty()) == true) -> {
                    val headers = LazyHeaders.Builder().apply {
                        it.headers?.map?.forEach { item ->
                            addHeader(item.key, item.value)
                        }
                    }.build()
                    when {
                        it.stringUrl != null -> GlideUrl(it.stringUrl!!, headers)
                        it.url != null -> GlideUrl(it.url!!, headers)
                        else -> null
                    }
                }

                else -> when {
                    it.stringUrl != null -> GlideUrl(it.stringUrl!!)
                    it.url != null -> GlideUrl(it.url!!)
                    else -> null
                }
            }
            // A missing signature is stored as an empty string.
            stylableView.signature = it.signature ?: ""
            stylableView.glideUrl = iURL
            // Cached preview images wrap the default callback in ImageViewCallback together with
            // the resolved URL.
            if (imageView.cacheEnabled && staticImage) {
                imageView.imageViewListener = ImageViewCallback(imageView, isImageRenderCalled, defaultOnImageRenderedCallback, iURL, item, binding, data)
            } else
                imageView.imageViewListener = defaultOnImageRenderedCallback
            stylableView.refresh()
        } ?: ImageViewPlaceholderBinder.bindPlaceholder(stylableView, item, binding, data)
        // Runs on every path, so a URL load refreshes twice: once after the listener is set and
        // once here.
        stylableView.refresh()
    }
}

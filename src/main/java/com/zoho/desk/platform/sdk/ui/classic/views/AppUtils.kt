package com.zoho.desk.platform.sdk.ui.classic.views

import android.graphics.Bitmap
import android.net.Uri
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.ZPlatformSDK
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.sdk.ui.classic.ItemStyleApplier
import com.zoho.desk.platform.sdk.ui.classic.applyAccessibility
import com.zoho.desk.platform.sdk.ui.classic.hasTapAction
import com.zoho.desk.platform.sdk.v2.ui.component.imageView.ImageViewComponent
import kotlin.jvm.internal.Ref

/** Binds an image item's view data to its ImageViewComponent (classic screens). */
object AppUtils {

    /**
     * Binds the data: the style it picks (a changed style stops the render callbacks), the
     * placeholder, bitmap or uri, and the photo URL, which loads with the default render listener
     * (reading the cache first where the view caches). Without data the item's value shows as the
     * placeholder text.
     */
    fun updateImage(
        imageView: ImageViewComponent,
        data: ZPlatformViewData?,
        item: ZPItem,
        componentListener: ClassicScreenViewModel
    ) {
        val configuration = ZPlatformSDK.getConfiguration(componentListener.appDataProvider.appId)
        applyAccessibility(imageView, data?.accessibilityValue, configuration.accessibility, hasTapAction(item))
        if (data == null) {
            imageView.reset()
            imageView.placeHolderText = item.value
            imageView.refresh()
            return
        }
        val styleChanged = Ref.BooleanRef()
        ItemStyleApplier.applyStyle(item, componentListener, data, StyleChangeListener(data, item, componentListener, imageView, styleChanged))
        val retrieveFromCache = imageView.cacheEnabled
        updateImage(imageView, item, data, retrieveFromCache, componentListener)
        val listener = DefaultImageListener(data, item, componentListener, imageView, styleChanged)
        GlideUrlCallback(imageView, retrieveFromCache, listener, item, data, styleChanged, componentListener)
            .invoke(imageView.glideUrl, imageView.photoUrl)
    }

    /**
     * Sets the view's image from the data without loading it: placeholder text and icon, a bitmap
     * or uri held as raw data, the photo URL and whether only the cache is read.
     */
    fun updateImage(
        imageView: ImageViewComponent,
        item: ZPItem,
        data: ZPlatformViewData,
        retrieveFromCache: Boolean,
        componentListener: ClassicScreenViewModel
    ) {
        val imageValue = data.imageValue
        imageView.reset()
        imageView.placeHolderText = imageValue?.placeHolderText ?: item.value
        imageView.placeHolderDrawable = imageValue?.placeHolderIcon
        when (val raw = imageValue?.rawData) {
            is Bitmap -> imageView.bitmap = raw
            is Uri -> imageView.uri = raw
        }
        imageView.photoUrl = imageValue?.photoURL
        imageView.retrieveFromCache = retrieveFromCache
    }
}

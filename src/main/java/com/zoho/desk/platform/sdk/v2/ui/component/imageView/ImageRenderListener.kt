package com.zoho.desk.platform.sdk.v2.ui.component.imageView

/** Hears how an ImageViewComponent's load ended: the image failed to load, or it is shown. */
interface ImageRenderListener {
    fun onImageError()

    fun onImageRendered()
}

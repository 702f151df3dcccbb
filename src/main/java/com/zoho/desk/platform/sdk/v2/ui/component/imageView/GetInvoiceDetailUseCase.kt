package com.zoho.desk.platform.sdk.v2.ui.component.imageView

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zoho.desk.platform.sdk.ui.util.launchOnMain

/**
 * Hears how an image load ended: a failure reaches onResult with the error and whether it was the
 * first resource; a loaded image is shown in imageView on the main thread, then onComplete runs.
 */
class GetInvoiceDetailUseCase(
    private val onResult: Function2<Any?, Any?, Any?>,
    private val imageView: ImageView,
    private val onComplete: Function0<Any?>
) : RequestListener<Any?> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Any?>, isFirstResource: Boolean): Boolean {
        launchOnMain(ImageLoadCallback(onResult, e, isFirstResource, null))
        return false
    }

    override fun onResourceReady(resource: Any, model: Any, target: Target<Any?>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        launchOnMain(ImageDisplayContinuation(imageView, resource as? Drawable, onComplete, null))
        return true
    }
}

/*
 * Acts as a callback that shows the image component when true. When false it sets the component to
 * GONE, so it leaves no gap in layout.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import android.view.View
import com.zoho.desk.platform.sdk.v2.ui.component.imageView.ImageViewComponent

internal class ImageViewVisibilitySetter(private val imageView: ImageViewComponent) : Function1<Boolean, Unit> {
    override fun invoke(visible: Boolean) {
        imageView.visibility = if (visible) View.VISIBLE else View.GONE
    }
}

/*
 * Acts as a callback that copies each received boolean into the image component's enabled state.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import com.zoho.desk.platform.sdk.v2.ui.component.imageView.ImageViewComponent

internal class ImageViewEnabledSetter(private val imageView: ImageViewComponent) : Function1<Boolean, Unit> {
    override fun invoke(enabled: Boolean) {
        imageView.isEnabled = enabled
    }
}

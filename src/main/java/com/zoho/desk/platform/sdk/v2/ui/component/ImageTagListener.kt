package com.zoho.desk.platform.sdk.v2.ui.component

import android.widget.ImageView
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState

/**
 * Stores each received component state as the ImageView's tag, replacing any earlier tag.
 */
class ImageTagListener(private val imageView: ImageView) : (ScreenComponentState) -> Unit {
    override fun invoke(p1: ScreenComponentState) {
        imageView.tag = p1
    }
}

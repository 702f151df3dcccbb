/*
 * Stores each ScreenComponentState it receives as the ImageViewComponent's view tag, which makes
 * that state retrievable from the view.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import com.zoho.desk.platform.sdk.v2.ui.component.imageView.ImageViewComponent
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState

class ImageViewTagAction(private val imageView: ImageViewComponent) :
    (ScreenComponentState) -> Unit {
    override fun invoke(it: ScreenComponentState) {
        imageView.tag = it
    }
}

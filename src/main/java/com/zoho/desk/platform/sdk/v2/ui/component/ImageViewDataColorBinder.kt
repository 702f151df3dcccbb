/*
 * Acts as a callback that restyles an image component when a data color arrives. It hands
 * bindImageComponentStyle both the received value and the color stored in the view data.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.data.DataItemState
import com.zoho.desk.platform.sdk.v2.ui.component.imageView.ImageViewComponent
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ViewStyler.bindImageComponentStyle

internal class ImageViewDataColorBinder(
    private val imageView: ImageViewComponent,
    private val item: ZPItem,
    private val componentListener: ScreenComponentState,
    private val viewData: DataItemState,
) : Function1<String?, Unit> {

    /**
     * The received value may be null. How it and viewData.dataColor combine is left entirely to
     * bindImageComponentStyle.
     */
    override fun invoke(dataColor: String?) {
        bindImageComponentStyle(
            imageView,
            item,
            componentListener,
            dataColor,
            viewData.dataColor
        )
    }
}

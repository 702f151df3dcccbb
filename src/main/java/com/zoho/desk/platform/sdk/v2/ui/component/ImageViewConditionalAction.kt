/*
 * Restyles an ImageViewComponent for a conditional case by handing the state's conditionalValue
 * and the received index to ViewStyler.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.data.DataItemState
import com.zoho.desk.platform.sdk.v2.ui.component.imageView.ImageViewComponent
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ViewStyler

class ImageViewConditionalAction(
    private val imageView: ImageViewComponent,
    private val item: ZPlatformUIProto.ZPItem?,
    private val componentListener: ScreenComponentState,
    private val viewData: DataItemState
) : (Int?) -> Unit {
    /**
     * A null item makes the call return early with nothing applied, while a null index is passed
     * on unchanged.
     */
    override fun invoke(index: Int?) {
        ViewStyler.bindImageComponentStyle(
            imageView,
            item ?: return,
            componentListener,
            viewData.conditionalValue,
            index
        )
    }
}

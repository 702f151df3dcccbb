package com.zoho.desk.platform.sdk.v2.ui.component

import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.data.DataItemState
import com.zoho.desk.platform.sdk.v2.ui.component.imageView.ImageViewComponent
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ViewStyler

internal object ImageViewPlaceholderBinder {
    /**
     * Shows the data item's placeholder (its drawable, else its text) in the image item, styled
     * for the data's conditional value.
     */
    fun bindPlaceholder(view: ImageViewComponent, item: ZPlatformUIProto.ZPItem, binding: ScreenComponentState, data: DataItemState) {
        view.placeHolderText = data.placeholder
        view.placeHolderDrawable = data.imageValue.drawable
        ViewStyler.bindImageComponentStyle(view, item, binding, data.conditionalValue, data.dataColor)
        view.refresh()
    }
}

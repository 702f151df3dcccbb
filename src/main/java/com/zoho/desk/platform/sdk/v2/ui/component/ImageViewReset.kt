package com.zoho.desk.platform.sdk.v2.ui.component

import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.data.DataItemState
import com.zoho.desk.platform.sdk.v2.ui.component.imageView.ImageViewComponent
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ViewStyler

/**
 * After a failed load the image item shows its placeholder again (the data item's placeholder
 * text and drawable) with the item's style for the data's conditional value.
 */
internal fun resetImage(
    imageView: ImageViewComponent,
    item: ZPlatformUIProto.ZPItem,
    componentListener: ScreenComponentState,
    viewData: DataItemState
) {
    imageView.reset()
    imageView.placeHolderText = viewData.placeholder
    imageView.placeHolderDrawable = viewData.imageValue.drawable
    ViewStyler.bindImageComponentStyle(imageView, item, componentListener, viewData.conditionalValue, viewData.dataColor)
    imageView.refresh()
}

/*
 * Unhides one list item view and pushes it to the list item segment, returning null when the
 * binder has no UI handler.
 */
package com.zoho.desk.asap.databinders

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

class ListItemShowAction(
    private val view: ZPlatformViewData,
    private val binder: ASAPHomeWithHeaderBinder
) : () -> Unit? {

    override fun invoke() : Unit? {
        view.setHide(false)
        return binder.uiHandler?.updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem, view)
    }
}

/*
 * The callback that GroupViewBinder runs with a group's first data and hands on for later data.
 * Each call restyles the stack and may rebuild its rows.
 */
package com.zoho.desk.platform.sdk.ui.classic.views

import android.view.ViewGroup
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.sdk.ui.classic.bindLayoutData

/** Applies a vertical stack's view data (style and accessibility) each time its data comes. */
class LinearLayoutCallback(
    val layout: ViewGroup,
    val item: ZPItem,
    val componentListener: ClassicScreenViewModel
) : Function1<ZPlatformViewData?, Unit> {
    override fun invoke(data: ZPlatformViewData?) {
        bindLayoutData(layout, item, componentListener, data)
        // This returns early without list data, so a plain group keeps the children it was built
        // with.
        AttachmentsAdapter.bindData(layout, data, item, componentListener)
    }
}

/*
 * Lets a z-stack follow its view data: each call hands the new data to bindLayoutData, which
 * restyles the ConstraintLayout.
 */
package com.zoho.desk.platform.sdk.ui.classic.views

import androidx.constraintlayout.widget.ConstraintLayout
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.sdk.ui.classic.bindLayoutData

/** Applies a z-stack's view data (style and accessibility) each time its data comes. */
class ConstraintLayoutCallback(
    val layout: ConstraintLayout,
    val item: ZPItem,
    val componentListener: ClassicScreenViewModel
) : Function1<ZPlatformViewData?, Unit> {
    override fun invoke(data: ZPlatformViewData?) {
        // Unlike LinearLayoutCallback, no repeated rows are bound here, so the stack's children
        // stay as they were built.
        bindLayoutData(layout, item, componentListener, data)
    }
}

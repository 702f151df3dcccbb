/*
 * Is the second half of scroll-view styling. ItemStyleApplier picks a style and calls this with
 * it. The view, item and data it applies come from construction.
 */
package com.zoho.desk.platform.sdk.ui.classic.views

import android.view.View
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItemStyle
import com.zoho.desk.platform.sdk.ui.classic.ItemStyleApplier

/** Styles a scroll view with the style picked for its item and view data. */
class ScrollViewStateCallback(
    val data: ZPlatformViewData?,
    val item: ZPItem,
    val componentListener: ClassicScreenViewModel,
    val scrollView: View
) : Function1<ZPItemStyle, Unit> {
    override fun invoke(style: ZPItemStyle) {
        // Styles with the data held since construction, so a newer data needs a new callback.
        ItemStyleApplier.applyStyle(scrollView, item, componentListener, style, data)
    }
}

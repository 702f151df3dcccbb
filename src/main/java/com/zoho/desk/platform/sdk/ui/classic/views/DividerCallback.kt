package com.zoho.desk.platform.sdk.ui.classic.views

import android.view.View
import android.widget.LinearLayout
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItemStyle
import com.zoho.desk.platform.sdk.ui.classic.ItemStyleApplier

/**
 * Styles a divider with the style picked for it: the line takes the colours and its holder the
 * visibility.
 */
class DividerCallback(
    val divider: View,
    val layout: LinearLayout,
    val data: ZPlatformViewData?,
    val item: ZPItem,
    val componentListener: ClassicScreenViewModel
) : Function1<ZPItemStyle, Unit> {
    override fun invoke(style: ZPItemStyle) {
        ItemStyleApplier.applyStyle(divider, item, componentListener, style, data)
        layout.visibility = divider.visibility
    }
}

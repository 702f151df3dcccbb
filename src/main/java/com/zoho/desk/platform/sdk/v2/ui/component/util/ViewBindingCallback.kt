package com.zoho.desk.platform.sdk.v2.ui.component.util

import android.view.View
import android.widget.LinearLayout
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.data.DataItemState

/**
 * Styles a plain view item (a divider, a spacer) placed in its layout: background and visibility.
 */
internal class ViewBindingCallback(
    val view: View,
    val layout: LinearLayout,
    val item: ZPlatformUIProto.ZPItem?,
    val itemData: DataItemState,
    val componentState: ScreenComponentState
) : (ZPlatformUIProto.ZPItemStyle) -> Unit {
    override fun invoke(style: ZPlatformUIProto.ZPItemStyle) {
        ViewStyler.applyItemStyle(view, componentState, style, itemData.dataColor)
        item?.let { ViewStyler.setRippleIfTappable(view, it.actionsList) }
        with(ViewStyler) { view.setVisibilityFlag(itemData.isVisible) }
    }
}

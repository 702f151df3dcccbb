package com.zoho.desk.platform.sdk.v2.ui.component.util

import android.view.ViewGroup
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.data.DataItemState

/**
 * Styles a layout (stack, list, tab or scroll view) from the style picked for its item, then hands
 * the style on to the component's own callback.
 */
internal class LayoutStyleBinder(
    val group: ViewGroup,
    val item: ZPlatformUIProto.ZPItem,
    val itemData: DataItemState,
    val componentState: ScreenComponentState,
    val onStyleApplied: (ZPlatformUIProto.ZPItemStyle?) -> Unit
) : (ZPlatformUIProto.ZPItemStyle) -> Unit {
    override fun invoke(style: ZPlatformUIProto.ZPItemStyle) {
        ViewStyler.applyItemStyle(group, componentState, style, itemData.dataColor)
        ViewStyler.setRippleIfTappable(group, item.actionsList)
        with(ViewStyler) { group.setVisibilityFlag(itemData.isVisible) }
        onStyleApplied(style)
    }
}

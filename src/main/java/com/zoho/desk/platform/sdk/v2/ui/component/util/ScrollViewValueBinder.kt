/*
 * Applies a picked item style to a scroll view: the shared item styling, then the resolved tint as
 * the color of its edge glow, then visibility from the item's data state.
 */
package com.zoho.desk.platform.sdk.v2.ui.component.util

import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.data.DataItemState
import com.zoho.desk.platform.sdk.v2.ui.component.scrollview.ScrollViewComponent

/** Styles a scroll view: background, the tint of its overscroll glow and visibility. */
internal class ScrollViewValueBinder(
    val scrollView: ScrollViewComponent,
    val item: ZPlatformUIProto.ZPItem,
    val componentState: ScreenComponentState,
    val itemData: DataItemState
) : (ZPlatformUIProto.ZPItemStyle) -> Unit {
    override fun invoke(style: ZPlatformUIProto.ZPItemStyle) {
        ViewStyler.applyItemStyle(scrollView, componentState, style, itemData.dataColor)
        // Only a tint that resolves to a color changes the glow; a null result keeps the current
        // glow color.
        componentState.appDataProvider.colorResolver.resolveColor(style.tintColorId, itemData.dataColor)?.let {
            ViewStyler.setEdgeGlowColor(scrollView, it)
        }
        with(ViewStyler) { scrollView.setVisibilityFlag(itemData.isVisible) }
    }
}

/*
 * Applies a picked item style to a text view: the text style and then the item style, both
 * resolved against the item's data color, then setRippleIfTappable with the item's actions, then
 * visibility from the data state.
 */
package com.zoho.desk.platform.sdk.v2.ui.component.util

import android.widget.TextView
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.data.DataItemState

/** Styles a label or button: its text style, background and visibility. */
internal class TextStyleBinder(
    val text: TextView,
    val item: ZPlatformUIProto.ZPItem,
    val itemData: DataItemState,
    val componentState: ScreenComponentState
) : (ZPlatformUIProto.ZPItemStyle) -> Unit {
    override fun invoke(style: ZPlatformUIProto.ZPItemStyle) {
        ViewStyler.applyTextStyle(text, componentState, style.textStyle, itemData.dataColor)
        ViewStyler.applyItemStyle(text, componentState, style, itemData.dataColor)
        ViewStyler.setRippleIfTappable(text, item.actionsList)
        with(ViewStyler) { text.setVisibilityFlag(itemData.isVisible) }
    }
}

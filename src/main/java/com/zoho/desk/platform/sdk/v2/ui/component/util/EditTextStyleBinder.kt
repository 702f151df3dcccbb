/*
 * Applies an item style to an EditText: text and general styling through ViewStyler, an optional
 * tint, a ripple when the item has actions, and its enabled and visible state from the style and
 * data item.
 */
package com.zoho.desk.platform.sdk.v2.ui.component.util

import android.widget.EditText
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.data.DataItemState
import com.zoho.desk.platform.sdk.ui.classic.ItemStyleApplier

internal class EditTextStyleBinder(
    val text: EditText,
    val item: ZPlatformUIProto.ZPItem,
    val itemData: DataItemState,
    val componentState: ScreenComponentState
) : (ZPlatformUIProto.ZPItemStyle) -> Unit {

    override fun invoke(style: ZPlatformUIProto.ZPItemStyle) {
        val textStyle = style.textStyle
        ViewStyler.applyTextStyle(text, componentState, textStyle, itemData.dataColor)
        ViewStyler.applyItemStyle(text, componentState, style, itemData.dataColor, false)

        componentState.appDataProvider.colorResolver.resolveColor(style.tintColorId, itemData.dataColor)?.let{
            ItemStyleApplier.setTintColor(text, it.toInt())
        }
        ViewStyler.setRippleIfTappable(text, item.actionsList)
        // A style whose text is not editable disables the field entirely.
        text.isEnabled = style.textStyle.isEditable
        with(ViewStyler) { text.setVisibilityFlag(itemData.isVisible) }
    }

}

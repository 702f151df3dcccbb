package com.zoho.desk.platform.sdk.ui.classic.views

import android.widget.EditText
import android.widget.TextView
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.sdk.ZPlatformSDK
import com.zoho.desk.platform.sdk.ui.classic.ItemStyleApplier
import com.zoho.desk.platform.sdk.ui.classic.applyAccessibility
import com.zoho.desk.platform.sdk.ui.classic.hasTapAction

/**
 * Binds a label or button: the data's text (else the item's own value), the style its value
 * picks, its maximum lines, enabled state and accessibility.
 */
object ViewLabelBinder {
    fun bind(textView: TextView, data: ZPlatformViewData?, item: ZPItem, componentListener: ClassicScreenViewModel) {
        // An input is not given the text it already holds, so its cursor and text watchers stay.
        val text = data?.dataValue?.data ?: item.value
        if (textView !is EditText || textView.text?.toString() != text?.toString()) textView.text = text
        item.style.textStyle.maxLines.takeIf { it > 0 }?.let { textView.maxLines = it }
        data?.let { textView.isEnabled = it.isEnabled }
        ItemStyleApplier.applyStyle(item, componentListener, data) { style ->
            ItemStyleApplier.applyStyle(textView, item, componentListener, style, data)
        }
        val configuration = ZPlatformSDK.getConfiguration(componentListener.appDataProvider.appId)
        applyAccessibility(textView, data?.accessibilityValue, configuration.accessibility, hasTapAction(item))
    }
}

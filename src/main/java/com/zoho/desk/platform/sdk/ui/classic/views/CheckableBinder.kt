package com.zoho.desk.platform.sdk.ui.classic.views

import android.widget.CompoundButton
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.sdk.ZPlatformSDK
import com.zoho.desk.platform.sdk.ui.classic.applyAccessibility
import com.zoho.desk.platform.sdk.ui.classic.hasTapAction

/**
 * Binds a check box, radio button or switch: its label, the checked state its data holds (a
 * Boolean raw value or the text "true"), and each change the user makes, handed to the screen's
 * input bridge under the record id and key.
 */
object CheckableBinder {
    fun bind(
        view: CompoundButton,
        data: ZPlatformViewData?,
        recordId: String,
        key: String,
        componentListener: ClassicScreenViewModel,
        item: ZPItem
    ) {
        view.setOnCheckedChangeListener(null)
        ViewLabelBinder.bind(view, data, item, componentListener)
        val checked = (data?.dataValue?.rawData as? Boolean)
            ?: data?.dataValue?.data?.toString()?.toBooleanStrictOrNull()
        checked?.let { view.isChecked = it }
        view.setOnCheckedChangeListener { _, isChecked ->
            componentListener.inputActionBridge?.onCheckedChange(recordId, key, isChecked)
        }
        val configuration = ZPlatformSDK.getConfiguration(componentListener.appDataProvider.appId)
        applyAccessibility(view, data?.accessibilityValue, configuration.accessibility, hasTapAction(item))
    }
}

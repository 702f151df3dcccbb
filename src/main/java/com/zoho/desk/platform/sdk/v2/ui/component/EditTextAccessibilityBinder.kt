/*
 * Applies accessibility settings from a ZPAccessibility value to an EditText each time a value is
 * pushed in. The default haptic-feedback flag comes from the SDK configuration looked up by the
 * app id of the screen binding.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import android.widget.EditText
import com.zoho.desk.platform.binder.core.data.ZPDataItem
import com.zoho.desk.platform.sdk.ZPlatformSDK
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState
import com.zoho.desk.platform.sdk.v2.ui.util.SegmentUtils

class EditTextAccessibilityBinder(private val editText: EditText, private val binding: ScreenComponentState) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        // The cast fails on null or on any other type, so the caller must always push a non-null
        // ZPAccessibility.
        val accessibility = value as ZPDataItem.ZPAccessibility
        // Setup accessibility for the edit text
        SegmentUtils.applyAccessibility(
            view = editText,
            accessibility = accessibility,
            defaultHapticFeedback = ZPlatformSDK.getConfiguration(this.binding.appDataProvider.appId).accessibility.enableHapticFeedback
        )
    }
}

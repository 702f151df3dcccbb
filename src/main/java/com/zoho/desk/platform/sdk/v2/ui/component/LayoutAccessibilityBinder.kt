/*
 * Applies a ZPAccessibility value to a LinearLayout through SegmentUtils. The haptic-feedback
 * default comes from the SDK configuration of the binding's app id.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import android.widget.LinearLayout
import com.zoho.desk.platform.binder.core.data.ZPDataItem
import com.zoho.desk.platform.sdk.ZPlatformSDK
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState
import com.zoho.desk.platform.sdk.v2.ui.util.SegmentUtils

class LayoutAccessibilityBinder(private val layout: LinearLayout, private val binding: ScreenComponentState) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        // Null or any other type makes this non-null cast fail.
        val accessibility = value as ZPDataItem.ZPAccessibility
        SegmentUtils.applyAccessibility(
            view = layout,
            accessibility = accessibility,
            defaultHapticFeedback = ZPlatformSDK.getConfiguration(this.binding.appDataProvider.appId).accessibility.enableHapticFeedback
        )
    }
}

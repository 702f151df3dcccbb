/*
 * Applies accessibility settings from a ZPAccessibility value to a floating action button. The
 * haptic-feedback default is read from the SDK configuration for the app id of the screen binding.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zoho.desk.platform.binder.core.data.ZPDataItem
import com.zoho.desk.platform.sdk.ZPlatformSDK
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState
import com.zoho.desk.platform.sdk.v2.ui.util.SegmentUtils

class FabAccessibilityBinder(private val button: FloatingActionButton, private val binding: ScreenComponentState) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        // The non-null cast fails on null or on any other type, so only a real ZPAccessibility may
        // be pushed.
        val accessibility = value as ZPDataItem.ZPAccessibility
        // Setup accessibility for the button
        SegmentUtils.applyAccessibility(
            view = button,
            accessibility = accessibility,
            defaultHapticFeedback = ZPlatformSDK.getConfiguration(this.binding.appDataProvider.appId).accessibility.enableHapticFeedback
        )
    }
}

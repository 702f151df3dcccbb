/*
 * Acts as a callback that applies each received accessibility value to one Button, reading the
 * haptic-feedback flag on every call from the SDK configuration for the app id of the screen
 * state.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import android.widget.Button
import com.zoho.desk.platform.binder.core.data.ZPDataItem
import com.zoho.desk.platform.sdk.ZPlatformSDK
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState
import com.zoho.desk.platform.sdk.v2.ui.util.SegmentUtils.applyAccessibility

internal class ButtonAccessibilityConsumer(
    private val button: Button,
    private val componentListener: ScreenComponentState,
) : Function1<ZPDataItem.ZPAccessibility, Unit> {

    override fun invoke(accessibility: ZPDataItem.ZPAccessibility) {
        applyAccessibility(
            button,
            accessibility,
            ZPlatformSDK.getConfiguration(componentListener.appDataProvider.appId).accessibility.enableHapticFeedback
        )
    }
}

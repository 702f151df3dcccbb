/*
 * Applies accessibility data to a ConstraintLayout through SegmentUtils, using the haptic feedback
 * flag from the SDK configuration of the listener's app.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import androidx.constraintlayout.widget.ConstraintLayout
import com.zoho.desk.platform.binder.core.data.ZPDataItem
import com.zoho.desk.platform.sdk.ZPlatformSDK
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState
import com.zoho.desk.platform.sdk.v2.ui.util.SegmentUtils

class LayoutAccessibilityAction(
    private val layout: ConstraintLayout,
    private val componentListener: ScreenComponentState
) : (ZPDataItem.ZPAccessibility) -> Unit {
    /**
     * The app id comes from the listener's appDataProvider and is looked up again on every
     * invocation.
     */
    override fun invoke(accessibility: ZPDataItem.ZPAccessibility) {
        SegmentUtils.applyAccessibility(
            layout,
            accessibility,
            ZPlatformSDK.getConfiguration(componentListener.appDataProvider.appId)
                .accessibility.enableHapticFeedback
        )
    }
}

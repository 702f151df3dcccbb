/*
 * Applies accessibility data to a plain View through SegmentUtils, using the haptic feedback flag
 * from the SDK configuration of the listener's app.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import android.view.View
import com.zoho.desk.platform.binder.core.data.ZPDataItem
import com.zoho.desk.platform.sdk.ZPlatformSDK
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState
import com.zoho.desk.platform.sdk.v2.ui.util.SegmentUtils

class ViewAccessibilityAction(
    private val view: View,
    private val componentListener: ScreenComponentState
) : (ZPDataItem.ZPAccessibility) -> Unit {
    /**
     * The flag is looked up through the listener's appDataProvider app id on every call, not
     * stored when the action is built.
     */
    override fun invoke(accessibility: ZPDataItem.ZPAccessibility) {
        SegmentUtils.applyAccessibility(
            view,
            accessibility,
            ZPlatformSDK.getConfiguration(componentListener.appDataProvider.appId)
                .accessibility.enableHapticFeedback
        )
    }
}

/*
 * Applies accessibility data to a TabViewComponent through SegmentUtils, using the haptic feedback
 * flag from the SDK configuration of the listener's app.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import com.zoho.desk.platform.binder.core.data.ZPDataItem
import com.zoho.desk.platform.sdk.ZPlatformSDK
import com.zoho.desk.platform.sdk.v2.ui.component.tabview.TabViewComponent
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState
import com.zoho.desk.platform.sdk.v2.ui.util.SegmentUtils

class TabViewAccessibilityAction(
    private val tabView: TabViewComponent,
    private val componentListener: ScreenComponentState
) : (ZPDataItem.ZPAccessibility) -> Unit {
    /**
     * The configuration is read by app id on each call, so no configuration state is held by this
     * action.
     */
    override fun invoke(accessibility: ZPDataItem.ZPAccessibility) {
        SegmentUtils.applyAccessibility(
            tabView,
            accessibility,
            ZPlatformSDK.getConfiguration(componentListener.appDataProvider.appId)
                .accessibility.enableHapticFeedback
        )
    }
}

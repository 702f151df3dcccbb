/*
 * Applies accessibility data to an ImageViewComponent through SegmentUtils, with the haptic
 * feedback flag taken from the SDK configuration of the listener's app.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import com.zoho.desk.platform.binder.core.data.ZPDataItem
import com.zoho.desk.platform.sdk.ZPlatformSDK
import com.zoho.desk.platform.sdk.v2.ui.component.imageView.ImageViewComponent
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState
import com.zoho.desk.platform.sdk.v2.ui.util.SegmentUtils

class ImageViewAccessibilityAction(
    private val imageView: ImageViewComponent,
    private val componentListener: ScreenComponentState
) : (ZPDataItem.ZPAccessibility) -> Unit {
    /**
     * The configuration is fetched by the listener's app id on each call, not captured once when
     * the action is built.
     */
    override fun invoke(accessibility: ZPDataItem.ZPAccessibility) {
        SegmentUtils.applyAccessibility(
            imageView,
            accessibility,
            ZPlatformSDK.getConfiguration(componentListener.appDataProvider.appId)
                .accessibility.enableHapticFeedback
        )
    }
}

/*
 * Applies accessibility data to an ImageView through SegmentUtils. On every call it reads the
 * haptic-feedback flag from the SDK configuration for the component's app id, so a configuration
 * changed after the listener was created is still picked up.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import android.widget.ImageView
import com.zoho.desk.platform.binder.core.data.ZPDataItem
import com.zoho.desk.platform.sdk.ZPlatformSDK
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState
import com.zoho.desk.platform.sdk.v2.ui.util.SegmentUtils

internal class ImageAccessibilityListener(
    val imageView: ImageView,
    val componentListener: ScreenComponentState
) : (ZPDataItem.ZPAccessibility) -> (Unit) {

    override fun invoke(accessibility: ZPDataItem.ZPAccessibility) {
        SegmentUtils.applyAccessibility(imageView, accessibility, ZPlatformSDK.getConfiguration(componentListener.appDataProvider.appId).accessibility.enableHapticFeedback)
    }
}

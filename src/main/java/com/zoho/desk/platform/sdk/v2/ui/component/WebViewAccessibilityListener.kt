/*
 * Applies accessibility data to an EditorWebView through SegmentUtils. The haptic-feedback flag is
 * looked up from the SDK configuration for the component's app id on each call, not captured when
 * the listener is created, so later configuration changes take effect.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import com.zoho.desk.platform.binder.core.data.ZPDataItem
import com.zoho.desk.platform.sdk.ZPlatformSDK
import com.zoho.desk.platform.sdk.ui.classic.webview.EditorWebView
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState
import com.zoho.desk.platform.sdk.v2.ui.util.SegmentUtils

internal class WebViewAccessibilityListener(
    val webView: EditorWebView,
    val componentListener: ScreenComponentState
) : (ZPDataItem.ZPAccessibility) -> (Unit) {

        override fun invoke(accessibility: ZPDataItem.ZPAccessibility) {
            SegmentUtils.applyAccessibility(
                webView, accessibility, ZPlatformSDK.getConfiguration(
                    componentListener.appDataProvider.appId
                ).accessibility.enableHapticFeedback
            )
        }
    }

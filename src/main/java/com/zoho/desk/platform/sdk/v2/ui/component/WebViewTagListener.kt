package com.zoho.desk.platform.sdk.v2.ui.component

import com.zoho.desk.platform.sdk.ui.classic.webview.WebViewContainer
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState

/**
 * Stores each received component state as the web view container's tag, overwriting any earlier
 * tag.
 */
class WebViewTagListener(private val webView: WebViewContainer) : (ScreenComponentState) -> Unit {
    override fun invoke(p1: ScreenComponentState) {
        webView.tag = p1
    }
}

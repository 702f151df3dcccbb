/*
 * Takes a string, ignores it, and reapplies conditional styling to an editor web view and its
 * container.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.data.DataItemState
import com.zoho.desk.platform.sdk.ui.classic.webview.EditorWebView
import com.zoho.desk.platform.sdk.ui.classic.webview.WebViewContainer
import com.zoho.desk.platform.sdk.v2.ui.component.util.ItemStyleBinder
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ViewStyler

class WebViewBindingListener(
    private val webView: EditorWebView,
    private val webViewParent: WebViewContainer,
    private val item: ZPlatformUIProto.ZPItem,
    private val componentListener: ScreenComponentState,
    private val viewData: DataItemState
) : (String) -> Unit {
    override fun invoke (p1: String) {
        // The condition value comes from viewData.conditionalValue, not from the emitted string. A
        // fresh ItemStyleBinder is built on every call, wrapping the container, item, data state,
        // web view and component state as the target that receives the chosen style.
        ViewStyler.applyConditionalStyle(
            item, componentListener, viewData.conditionalValue,
            ItemStyleBinder(webViewParent,item,viewData,webView,componentListener)
        )
    }
}

/*
 * Sets an EditorWebView's hint, replacing a null value with an empty string.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import com.zoho.desk.platform.sdk.ui.classic.webview.EditorWebView

internal class WebViewHintSetter(
    val inputView: EditorWebView
) : (String?) -> Unit {
    override fun invoke(data: String?) {
        inputView.setHint(data ?: "")
    }
}

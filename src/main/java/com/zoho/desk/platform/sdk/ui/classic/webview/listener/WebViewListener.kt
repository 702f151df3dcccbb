package com.zoho.desk.platform.sdk.ui.classic.webview.listener

/**
 * The editor's hooks on top of ZDWebViewListener: the page is ready, the editor's content is
 * loaded, and the editor gained or lost focus. Each has an empty default.
 */
interface WebViewListener : ZDWebViewListener {

    fun onPageFinished() {
    }

    fun onContentLoaded(content: String) {
    }

    fun onContentLoaded() {
    }

    fun onFocusChange(hasFocus: Boolean) {
    }
}

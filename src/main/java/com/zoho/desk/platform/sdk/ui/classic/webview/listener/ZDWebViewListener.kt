package com.zoho.desk.platform.sdk.ui.classic.webview.listener

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

/**
 * Every member has a default body, so an implementation overrides only the hooks it needs.
 */
interface ZDWebViewListener {

    /**
     * Provides link content for WebView.
     */
    fun getLinkContent(): String? {
        return null
    }

    /**
     * Provides Script content for WebView.
     */
    fun getScriptContent(): String? {
        return null
    }

    /**
     * Called when WebView content is changed
     */
    fun onContentChanged(content: String) {
    }

    /**
     * Provides url which is to be handled by the app
     */
    fun shouldOverrideUrlLoading(url: String?): Boolean {
        // Returning false leaves the URL for the WebView to load itself.
        return false
    }

    /**
     *Notify the host application of a resource request and allow the application to return the data.
     * Returns a response for that perticular request or null
     */
    fun shouldInterceptRequest(request: WebResourceRequest?): WebResourceResponse? {
        // Null lets the WebView fetch the resource normally.
        return null
    }

    /**
     * Provides url which is to be handled by the app
     */
    fun shouldOverrideUrlLoading(request: WebResourceRequest?): Boolean {
        return false
    }
}

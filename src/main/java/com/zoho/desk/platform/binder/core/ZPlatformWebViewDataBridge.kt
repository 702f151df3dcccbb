package com.zoho.desk.platform.binder.core

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnWebViewHandler

/**
 * Only initialize is abstract. Every other member defaults to a no-op, null or false, so an
 * implementation overrides just the callbacks it needs. With the defaults, no request is
 * intercepted and no URL load is overridden.
 */
interface ZPlatformWebViewDataBridge {

    /**
     * Initialize ZPlatformOnWebViewHandler for ZPlatformWebView components
     */
    fun initialize(handler: ZPlatformOnWebViewHandler)

    /**
     * Invokes when content in ZPlatformWebView is loaded
     */
    fun onContentLoaded() {}

    /**
     * Invokes when focus changes for ZPlatformWebView components
     */
    fun onFocusChange(hasFocus: Boolean) {}

    /**
     * Invokes when ZPlatformWebView loading page is finished
     */
    fun onPageFinished() {}

    /**
     * Invokes when content in ZPlatformWebView has changed
     */
    fun onContentChanged(content: String) {}

    /**
     * Invokes for every request to ZPlatformWebView intercepting
     */
    fun shouldInterceptRequest(request: WebResourceRequest?): WebResourceResponse? = null

    /**
     * Invokes for every request to ZPlatformWebView override URL loading over the URL string
     */
    fun shouldOverrideUrlLoading(url: String?): Boolean = false

    /**
     * Invokes for every request to ZPlatformWebView override URL loading
     */
    fun shouldOverrideUrlLoading(request: WebResourceRequest?): Boolean = false

    /**
     * Link content for ZPlatformWebView, or null if none
     */
    fun getLinkContent(): String? = null

    /**
     * Script content for ZPlatformWebView, or null if none
     */
    fun getScriptContent(): String? = null
}

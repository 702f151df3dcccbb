/*
 * Contract for a web content component. Implementers may supply link and script content and answer
 * loading and request hooks; otherwise the defaults supply nothing, override no URL and intercept
 * no request.
 */
package com.zoho.desk.platform.binder.core

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import com.zoho.desk.platform.binder.core.action.ZPActionHandler
import com.zoho.desk.platform.binder.core.handlers.ZPWebViewHandler
import com.zoho.desk.platform.binder.core.util.ZPInitializeProgress
import com.zoho.desk.platform.binder.core.util.ZPItemBinder

interface ZPWebView : ZPItemBinder {

    fun getLinkContent(): String? = null

    fun getScriptContent(): String? = null

    fun onWebViewHandler(webViewHandler: ZPWebViewHandler) {}

    /**
     * There are two overloads, one taking a string and one a request, and both default to false,
     * so overriding one leaves the other returning false.
     */
    fun shouldOverrideUrlLoading(uri: String?): Boolean {
        return false
    }

    fun shouldOverrideUrlLoading(request: WebResourceRequest?): Boolean {
        return false
    }

    fun onContentChanged(content: String) {}

    /**
     * Returning null supplies no replacement response for the request.
     */
    fun shouldInterceptRequest(request: WebResourceRequest?): WebResourceResponse? {
        return null
    }

    fun onContentLoaded() {}

    fun onPageFinished() {}

    override fun doPerform(actionHandler: ZPActionHandler) {
        super.doPerform(actionHandler)
    }

    override fun initialize(initializer: (ZPInitializeProgress) -> Unit) {
        super.initialize(initializer)
    }
}

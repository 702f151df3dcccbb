/*
 * Declares web view actions with no base handler; unlike ZPWebViewHandler, setContent gives isHtml
 * no default, so callers must choose it.
 */
package com.zoho.desk.platform.binder.core.handlers

import android.webkit.ValueCallback

interface ZPlatformOnWebViewHandler {
    fun setBaseURL(urlStr:String)
    fun setZoomEnable(status:Boolean)
    fun setContent(contentStr:String,isHtml:Boolean)
    fun evaluateJavascript(jsStr:String,callback: ValueCallback<String>? = null)
    fun addJavascriptInterface(any: Any,name:String)
    /**
     * Content comes back through the callback, not as a return value.
     */
    fun getContent(callback: ValueCallback<String>)
    fun getPlainText(callback: ValueCallback<String>)
    fun setHint(hint:String)
}

/*
 * Declares web view actions on top of ZPBaseHandler; content and plain text are returned later
 * through a ValueCallback.
 */
package com.zoho.desk.platform.binder.core.handlers

import android.webkit.ValueCallback

interface ZPWebViewHandler: ZPBaseHandler {
    fun setBaseUrl(url:String)
    fun setZoomEnable(enable:Boolean)
    /**
     * Content is treated as HTML unless isHtml is passed as false.
     */
    fun setContent(content:String,isHtml:Boolean=true)
    fun evaluateJavascript(jsString:String,callback: ValueCallback<String>? = null)
    fun addJavascriptInterface(any: Any,name:String)
    fun getContent(callback: ValueCallback<String>)
    fun getPlainText(callback: ValueCallback<String>)
    fun setHint(hint:String)
}

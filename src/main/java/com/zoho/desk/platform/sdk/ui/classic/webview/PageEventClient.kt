/*
 * Connects WebView page events to EditorWebView. When the page finishes loading, it marks the
 * editor as ready and replays every value buffered in state as a script. Navigation and resource
 * requests go to the listener first and fall back to WebViewClient defaults when there is no
 * listener.
 */
package com.zoho.desk.platform.sdk.ui.classic.webview

import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zoho.desk.platform.sdk.ui.classic.webview.EditorWebView.Companion.runScript
import com.zoho.desk.platform.sdk.ui.classic.webview.util.JsCommand.SET_DIRECTION
import com.zoho.desk.platform.sdk.ui.classic.webview.util.build
import org.json.JSONObject

internal class PageEventClient(private val webView: EditorWebView) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // The listener's answer is used when one is attached; otherwise the default WebViewClient
        // result applies.
        return webView.webViewListener?.shouldOverrideUrlLoading(request) ?: super.shouldOverrideUrlLoading(view, request)
    }

    @Suppress("DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return webView.webViewListener?.shouldOverrideUrlLoading(url) ?: super.shouldOverrideUrlLoading(view, url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        with(webView) {
            // Set first so that the replayed setters below evaluate scripts instead of storing
            // back into state.
            onPageFinished = true
            // The base URL goes in before the content, colours and sizes. isEditable and
            // enableZoom are always replayed, and the other values only when they are non-null.
            state.baseUrl?.let { setBaseUrl(it) }
            state.textColor?.let { setTextColor(it) }
            state.textSize?.let { setTextSize(it) }
            state.lineHeight?.let { setLineHeight(it) }
            state.content?.let { setContent(it.first, it.second) }
            state.backgroundColor?.let { setBgColor(it) }
            setIsEditable(state.isEditable)
            state.hint?.let { setHint(it) }
            state.transferScrollToParent?.let {
                setHorizontalScrollListener(
                    it.first,
                    it.second
                )
            }
            setZoomEnable(state.enableZoom)
            // Direction is sent straight from the field, and the listener is notified only after
            // every replayed script has been queued.
            runScript(SET_DIRECTION.build(JSONObject.quote(direction)))
            webViewListener?.onPageFinished()
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // Setters called between page start and page finish are buffered again.
        webView.onPageFinished = false
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        return webView.webViewListener?.shouldInterceptRequest(request) ?: super.shouldInterceptRequest(view, request)
    }

}

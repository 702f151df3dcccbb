/*
 * Receives calls from the page's JavaScript and forwards them to the EditorWebView's listener and
 * state. These methods are invoked on a WebView background thread, so each one launches a
 * coroutine on Dispatchers.Main before it touches views or the listener. Focus and key-up events
 * may also trigger EditorWebView.scrollIntoView.
 */
package com.zoho.desk.platform.sdk.ui.classic.webview

import android.webkit.JavascriptInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class JsBridge(private val webView: EditorWebView) {

    @JavascriptInterface
    fun onContentChanged(content: String) {
        CoroutineScope(Dispatchers.Main).launch {
            webView.webViewListener?.onContentChanged(content)
        }
    }

    @JavascriptInterface
    fun onContentLoaded(content: String) {
        // Notifies the listener after a short delay
        CoroutineScope(Dispatchers.IO).launch {
            // A fixed 150 ms wait on the IO dispatcher before switching to the main thread for the
            // callback.
            delay(150L)
            withContext(Dispatchers.Main) {
                webView.webViewListener?.onContentLoaded(content)
            }
        }
    }

    @JavascriptInterface
    fun onFocusChange(hasFocus: String, cursorTop: String?) {
        CoroutineScope(Dispatchers.Main).launch {
            // Only "true", in any letter case, counts as focused; any other string is treated as a
            // loss of focus.
            val focused = hasFocus.toBoolean()
            webView.webViewListener?.onFocusChange(focused)
            if (focused) {
                // A missing or non-numeric cursorTop skips the scroll, and the focus callback
                // still runs.
                cursorTop?.toFloatOrNull()?.let { EditorWebView.scrollIntoView(webView, it) }
            }
        }
    }

    @JavascriptInterface
    fun onKeyUp(scrollY: String?) {
        CoroutineScope(Dispatchers.Main).launch {
            scrollY?.toFloatOrNull()?.let { EditorWebView.scrollIntoView(webView, it) }
        }
    }

    @JavascriptInterface
    fun onScrollFinished(atLeftEdge: Boolean, atRightEdge: Boolean) {
        CoroutineScope(Dispatchers.Main).launch {
            // These flags feed onTouchEvent's branch for content with no horizontal scroll range.
            webView.atLeftEdge = atLeftEdge
            webView.atRightEdge = atRightEdge
        }
    }


}

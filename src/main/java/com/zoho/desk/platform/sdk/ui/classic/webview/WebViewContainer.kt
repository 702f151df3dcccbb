/*
 * A LinearLayout that remembers an EditorWebView child and routes its own accessibility calls to
 * it. The webview comes from addView(View) or setWebView. When no webview is set, each override
 * falls back to the LinearLayout behaviour.
 */
package com.zoho.desk.platform.sdk.ui.classic.webview

import android.content.Context
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.LinearLayout

class WebViewContainer(context: Context) : LinearLayout(context) {
    private var webView: EditorWebView? = null

    /**
     * Only this single-argument addView records the webview; any other child is added without
     * being recorded.
     */
    override fun addView(webView: View) {
        if (webView is EditorWebView) {
            this@WebViewContainer.webView = webView
        }
        super.addView(webView)
    }

    fun getWebView(): EditorWebView? {
        return webView
    }

    fun setWebView(editorWebView: EditorWebView?) {
        webView = editorWebView
    }

    override fun onPopulateAccessibilityEvent(event: AccessibilityEvent) {
        webView?.onPopulateAccessibilityEvent(event) ?: super.onPopulateAccessibilityEvent(event)
    }

    override fun announceForAccessibility(text: CharSequence) {
        webView?.announceForAccessibility(text) ?: super.announceForAccessibility(text)
    }

    override fun sendAccessibilityEvent(eventType: Int) {
        webView?.sendAccessibilityEvent(eventType) ?: super.sendAccessibilityEvent(eventType)
    }

    override fun sendAccessibilityEventUnchecked(event: AccessibilityEvent) {
        webView?.sendAccessibilityEventUnchecked(event) ?: super.sendAccessibilityEventUnchecked(event)
    }

    /**
     * Focus and accessibility-focus events first move input focus to the webview. The webview's
     * Boolean answer is returned whenever a webview is set, so super runs only when there is none.
     */
    override fun onRequestSendAccessibilityEvent(child: View, event: AccessibilityEvent?): Boolean {
        webView?.run {
            if ((event?.eventType == AccessibilityEvent.TYPE_VIEW_FOCUSED) || (event?.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)) {
                requestFocus()
            }

            onRequestSendAccessibilityEvent(child, event)?.let { return it }
        }
        return super.onRequestSendAccessibilityEvent(child, event)
    }
}

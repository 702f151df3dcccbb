/*
 * Applies each web view command to the editor in the fragment's container. Only the first child of
 * containerView is used, and only when it is an EditorWebView. With an empty container or another
 * view type, the command is dropped. Each command type maps to one editor call, with arguments
 * taken from the event's fields.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment

import com.zoho.desk.platform.sdk.ui.classic.webview.EditorWebView
import com.zoho.desk.platform.sdk.util.AddJavascriptInterfaceEvent
import com.zoho.desk.platform.sdk.util.ErrorEvent
import com.zoho.desk.platform.sdk.util.JavascriptEvaluation
import com.zoho.desk.platform.sdk.util.LoadingStateEvent
import com.zoho.desk.platform.sdk.util.ResetEvent
import com.zoho.desk.platform.sdk.util.ScrollToIdEvent
import com.zoho.desk.platform.sdk.util.ValueCallbackEvent
import com.zoho.desk.platform.sdk.util.ValueCallbackResult
import com.zoho.desk.platform.sdk.util.VisibilityEvent
import com.zoho.desk.platform.sdk.util.WebViewCommand

public class WebViewCommandCollector(private val fragment: PlatformScreenFragment) : suspend (WebViewCommand) -> Unit {
    public override suspend operator fun invoke(event: WebViewCommand) {
        val containerView = this.fragment.containerView
        val editorWebView = when {
            containerView.getChildCount() > 0 -> {
                containerView.getChildAt(0)
            }
            else -> null
        } as? EditorWebView
        if (editorWebView != null) {
            // The first matching branch wins, so if one event type extends another, the earlier
            // check takes it.
            if (event is ResetEvent) {
                editorWebView.reload()
            } else if (event is ScrollToIdEvent) {
                editorWebView.setBaseUrl(event.url)
            } else if (event is AddJavascriptInterfaceEvent) {
                // With a null interface object, no interface is added.
                event.javascriptInterface?.let { editorWebView.addJavascriptInterface(it, event.name) }
            } else if (event is JavascriptEvaluation) {
                editorWebView.evaluateJavascript(event.script, event.resultCallback)
            } else if (event is ValueCallbackResult) {
                // A null callback skips the content read; null content from the editor reaches the
                // callback as an empty string.
                event.callback?.let { callback -> editorWebView.getContent { callback.onReceiveValue(it.orEmpty()) } }
            } else if (event is ValueCallbackEvent) {
                // This branch reads plain text rather than content, and also turns null into an
                // empty string.
                editorWebView.getPlainText { event.callback.onReceiveValue(it.orEmpty()) }
            } else if (event is VisibilityEvent) {
                editorWebView.setContent(event.content, event.isHtml)
            } else if (event is ErrorEvent) {
                editorWebView.setHint(event.hint)
            } else if (event is LoadingStateEvent) {
                editorWebView.setZoomEnable(event.enabled)
            }
        }
    }
}

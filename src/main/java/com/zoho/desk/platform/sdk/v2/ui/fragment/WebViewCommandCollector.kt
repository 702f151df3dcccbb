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

public class WebViewCommandCollector(private val fragment: PlatformScreenFragment) {
    public suspend operator fun invoke(event: WebViewCommand) {
        // Commands act only when the container's first child is an EditorWebView. An empty
        // container or any other child drops every command.
        val containerView = this.fragment.getContainerView()
        val editorWebView = when {
            containerView.getChildCount() > 0 -> {
                containerView.getChildAt(0)
            }
            else -> null
        } as? EditorWebView
        if (editorWebView != null) {
            // A command that matches none of these types is ignored.
            if (event is ResetEvent) {
                editorWebView.reload()
            } else if (event is ScrollToIdEvent) {
                editorWebView.setBaseUrl(event.getUrl())
            } else if (event is AddJavascriptInterfaceEvent) {
                editorWebView.addJavascriptInterface(event.getJavascriptInterface(), event.getName())
            } else if (event is JavascriptEvaluation) {
                editorWebView.evaluateJavascript(event.getScript(), event.getResultCallback())
            } else if (event is ValueCallbackResult) {
                editorWebView.getContent(event.getCallback())
            } else if (event is ValueCallbackEvent) {
                editorWebView.getPlainText(event.getCallback())
            } else if (event is VisibilityEvent) {
                editorWebView.setHorizontalScrollListener(event.getValue(), event.getListener())
            } else if (event is ErrorEvent) {
                editorWebView.setHint(event.getHint())
            } else if (event is LoadingStateEvent) {
                editorWebView.setZoomEnable(event.getEnabled())
            }
        }
    }
}

package com.zoho.desk.platform.sdk.util

import android.webkit.ValueCallback

/**
 * What a web view segment is told to do. The screen's view model and a component's data source
 * send these; the fragment that shows the editor carries them out.
 */
sealed class WebViewCommand

/** Reload the page. */
object ResetEvent : WebViewCommand()

/** Load the editor against this base url. */
class ScrollToIdEvent(val url: String) : WebViewCommand()

class AddJavascriptInterfaceEvent(val javascriptInterface: Any?, val name: String) : WebViewCommand()

/** Run a script on the page; its result goes to the callback. */
class JavascriptEvaluation(val script: String, val resultCallback: ValueCallback<String>?) : WebViewCommand()

/** Ask for the editor's content (html). */
class ValueCallbackResult(val callback: ValueCallback<String>?) : WebViewCommand()

/** Ask for the editor's plain text. */
class ValueCallbackEvent(val callback: ValueCallback<String>) : WebViewCommand()

/** Show this content in the editor, as html or as plain text. */
class VisibilityEvent(val content: String, val isHtml: Boolean) : WebViewCommand()

/** Show this text as the editor's hint. */
class ErrorEvent(val hint: String) : WebViewCommand()

class LoadingStateEvent(val enabled: Boolean) : WebViewCommand()

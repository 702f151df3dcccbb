package com.zoho.desk.platform.sdk.data

import android.webkit.ValueCallback
import com.zoho.desk.platform.binder.core.handlers.ZPWebViewHandler
import com.zoho.desk.platform.sdk.util.AddJavascriptInterfaceEvent
import com.zoho.desk.platform.sdk.util.ErrorEvent
import com.zoho.desk.platform.sdk.util.JavascriptEvaluation
import com.zoho.desk.platform.sdk.util.LoadingStateEvent
import com.zoho.desk.platform.sdk.util.VisibilityEvent
import com.zoho.desk.platform.sdk.util.WebViewCommand
import kotlinx.coroutines.launch

/**
 * The web view handler a binder gets for a web view data source: each call is sent as a command
 * on the source's notifier, in the source's scope, for the fragment that shows the editor.
 */
class CornerRadiusFallbackUpdate(private val dataSource: DataSource) : ZPWebViewHandler {

    private fun send(command: WebViewCommand) {
        dataSource.scope.launch { dataSource.notifier.emit(command) }
    }

    override fun setBaseUrl(url: String) {
        dataSource.scope.launch { StringEmitter(dataSource, url).emit() }
    }

    override fun setZoomEnable(enable: Boolean) = send(LoadingStateEvent(enable))

    override fun setContent(content: String, isHtml: Boolean) = send(VisibilityEvent(content, isHtml))

    override fun evaluateJavascript(jsString: String, callback: ValueCallback<String>?) =
        send(JavascriptEvaluation(jsString, callback))

    override fun addJavascriptInterface(any: Any, name: String) = send(AddJavascriptInterfaceEvent(any, name))

    override fun getContent(callback: ValueCallback<String>) {
        dataSource.scope.launch { ValueCallbackEmitter(dataSource, callback).emit() }
    }

    override fun getPlainText(callback: ValueCallback<String>) {
        dataSource.scope.launch { ValueCallbackEmitterAlt(dataSource, callback).emit() }
    }

    override fun setHint(hint: String) = send(ErrorEvent(hint))
}

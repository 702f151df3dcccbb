/*
 * Turns the binder's web view handler calls into coroutines launched on the view model's
 * viewModelScope. PlatformScreenViewModel exposes this object as webViewHandler. Each method hands
 * its arguments unchanged to a view model member or to a top-level emit helper, and none waits for
 * or returns a result. Callbacks are passed along and are answered only by whoever handles the
 * emitted work. Jobs launched on the scope are cancelled when the view model is cleared.
 */
package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import android.webkit.ValueCallback
import androidx.lifecycle.viewModelScope
import com.zoho.desk.platform.binder.core.handlers.ZPWebViewHandler
import kotlinx.coroutines.launch

class ScreenWebViewHandler(private val viewModel: PlatformScreenViewModel): ZPWebViewHandler {

    /**
     * This is not an override, so the binder cannot reach it through ZPWebViewHandler; callers use
     * screenWebViewHandler directly.
     */
    fun refresh() {
        viewModel.viewModelScope.launch {
            emitReset(viewModel)
        }
    }

    /**
     * A null callback is passed on as given.
     */
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        viewModel.viewModelScope.launch {
            viewModel.postResultCoroutine(script, callback)
        }
    }

    override fun getContent(resultCallback: ValueCallback<String>) {
        viewModel.viewModelScope.launch {
            viewModel.postCallbackCoroutine(resultCallback)
        }
    }

    override fun getPlainText(resultCallback: ValueCallback<String>) {
        viewModel.viewModelScope.launch {
            emitValueCallback(viewModel,resultCallback)
        }

    }

    override fun setContent(content: String, isEncode: Boolean) {
        viewModel.viewModelScope.launch {
            emitVisibility(viewModel,content, isEncode)
        }
    }

    override fun setBaseUrl(url: String) {
        viewModel.viewModelScope.launch {
            emitScrollToId(viewModel,url)
        }
    }

    override fun setZoomEnable(isEnable:Boolean) {
        viewModel.viewModelScope.launch {
            emitLoadingState(viewModel,isEnable)
        }
    }

    override fun addJavascriptInterface(javascriptInterface: Any, name: String) {
        viewModel.viewModelScope.launch {
            viewModel.emitKeyValueCoroutine(javascriptInterface, name)
        }
    }

    override fun setHint(hint: String) {
        viewModel.viewModelScope.launch {
            emitError(viewModel,hint)
        }
    }

}

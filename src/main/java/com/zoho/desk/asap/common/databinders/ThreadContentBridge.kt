package com.zoho.desk.asap.common.databinders

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

/**
 * The thread page's way back to the app (its name on the page is ThreadContent). With the dark
 * theme, the page's script reports when it has restyled the content, and only then does the
 * binder's loaded callback run.
 */
class ThreadContentBridge(private val binder: ZDPortalWebViewBinder) {

    /** Called by the page on a web view thread; the callback runs on the main thread. */
    @JavascriptInterface
    fun onContentLoaded() {
        Handler(Looper.getMainLooper()).post { binder.onContentLoadedCallback.invoke() }
    }
}

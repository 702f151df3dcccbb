package melvenix.ui

import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient

/** The editor WebView's chrome client (getRTEWebView): the script page's console goes to the device log. */
class AttachmentFileUtils : WebChromeClient() {
    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        Log.d("RTEWebView", "${consoleMessage.message()} (${consoleMessage.sourceId()}:${consoleMessage.lineNumber()})")
        return true
    }
}

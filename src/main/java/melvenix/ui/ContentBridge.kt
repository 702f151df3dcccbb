/*
 * Relays editor content from WebView JavaScript into Kotlin callbacks as RteEditorEvent values.
 */
package melvenix.ui

import android.webkit.JavascriptInterface
import editor.link.RteEditorEvent

class ContentBridge(
    val onHtmlReceived: (RteEditorEvent) -> Unit,
    val onTextReceived: (RteEditorEvent) -> Unit,
) {
    /**
     * WebView invokes this on its bridge thread, not the main thread.
     */
    @JavascriptInterface
    fun htmlContent(id: String, html: String) {
        onHtmlReceived(RteEditorEvent(id, html))
    }

    @JavascriptInterface
    fun textContent(id: String, textContent: String) {
        onTextReceived(RteEditorEvent(id, textContent))
    }
}

/*
 * Routes the editor WebView's loads. Every resource request goes to the asset loader. When the
 * editor is not editable, tapped links are dispatched by scheme: tel opens the dialer, mailto
 * opens an external handler, and http(s) goes to rteWebView.openUrl. Any other link is left to the
 * WebView's default handling. Returning true marks a link as handled, so the page itself never
 * navigates to it.
 */
package melvenix.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import androidx.webkit.WebViewAssetLoader
import editor.link.RTEditorState

class RteWebViewClient(
    val rteWebView: RTEWebView,
    val state: RTEditorState,
    val webViewAssetLoader: WebViewAssetLoader
) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
    }

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest): WebResourceResponse? {
        // The asset loader answers paths it maps and returns null for others, which lets the
        // WebView fetch them normally.
        return webViewAssetLoader.shouldInterceptRequest(request.url)
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // While editing, links are not intercepted and fall through to default handling.
        if (request == null || request.url == null || state.isEditable) {
            return super.shouldOverrideUrlLoading(view, request)
        }
        val urlString = request.url.toString()
        if (urlString.startsWith("tel:")) {
            val callIntent = Intent(Intent.ACTION_DIAL, Uri.parse(urlString))
            try {
                view?.context?.startActivity(callIntent)
            } catch (e: ActivityNotFoundException) {
                // No app on this device can handle a dial request.
            }
            // This returns true even when no dialer exists, so the WebView never tries to load the
            // tel: URL.
            return true
        }
        // Matches "mailto:" only as the scheme.
        if (urlString.startsWith("mailto:")) {
            try {
                view?.context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(urlString)))
            } catch (e: ActivityNotFoundException) {
                // No app on this device can handle a mail link.
            }
            return true
        }
        // Web links leave the editor page through openUrl instead of replacing it.
        if (urlString.startsWith("http://") || urlString.startsWith("https://")) {
            rteWebView.openUrl(urlString)
            return true
        }
        // Other schemes get the default WebViewClient behaviour.
        return super.shouldOverrideUrlLoading(view, request)
    }
}

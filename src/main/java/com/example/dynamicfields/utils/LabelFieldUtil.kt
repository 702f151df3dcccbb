package com.example.dynamicfields.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import org.json.JSONObject
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Renders a Label field's HTML in a WebView placed where the default
 * TextView label sits.
 */
object LabelFieldUtil {

    private const val WEBVIEW_TAG = "label_field_webview"

    private val MAIN = Handler(Looper.getMainLooper())

    /**
     * Removes script and iframe tags; other markup such as images is kept.
     */
    private fun sanitize(html: String?): String {
        if (html.isNullOrEmpty()) return ""
        var cleaned = html
        // (?is) makes the match case-insensitive and lets the dot span newlines, so multi-line
        // script bodies are removed.
        cleaned = cleaned.replace(Regex("(?is)<script\\b[^>]*>.*?</script>"), "")
        cleaned = cleaned.replace(Regex("(?is)<iframe\\b[^>]*>.*?</iframe>"), "")
        // Removes self-closing or unclosed iframe tags that the paired pattern above does not
        // match.
        cleaned = cleaned.replace(Regex("(?i)<iframe\\b[^>]*/?>"), "")
        return cleaned
    }

    // Reads `label`, falling back to `display_label`; empty when unset.
    @JvmStatic
    fun getLabelHtml(jsonObj: JSONObject?): String {
        if (jsonObj == null) return ""
        val stripped = if (jsonObj.isNull("label")) "" else jsonObj.optString("label", "").trim()
        // A blank or whitespace-only label also falls back to display_label.
        if (stripped.isEmpty()) return if (jsonObj.isNull("display_label")) "" else jsonObj.optString("display_label", "").trim()
        return stripped
    }

    /**
     * Shows the label of [jsonObj] in place of [view]; falls back to plain
     * text when the view has no parent container.
     */
    @JvmStatic
    fun applyRichLabel(view: TextView?, jsonObj: JSONObject?) {
        val tv = view ?: return
        // Not inside a container we can host a full-width WebView in, so use the TextView
        val container = tv.parent as? ViewGroup ?: run {
            // The label string is set as plain text, so any markup is not rendered.
            runOnMain { tv.text = getLabelHtml(jsonObj) }
            return
        }
        applyRichLabel(container, jsonObj, tv)
    }

    /** Shows the label HTML in a WebView inside [container], hiding [previousLabel]. */
    @JvmStatic
    @JvmOverloads
    fun applyRichLabel(
        container: ViewGroup?,
        jsonObj: JSONObject?,
        previousLabel: View? = null,
    ) {
        val parent = container ?: return
        runOnMain {
            // Hide the plain label; the WebView takes its place
            if (previousLabel != null) previousLabel.visibility = View.GONE

            val html = sanitize(getLabelHtml(jsonObj))
            val webView = findOrCreate(parent, previousLabel)

            // An empty label leaves both the WebView and previousLabel hidden.
            if (html.isEmpty()) {
                webView.visibility = View.GONE
                return@runOnMain
            }

            webView.visibility = View.VISIBLE
            // The container may have been hidden earlier, so it is made visible again.
            parent.visibility = View.VISIBLE
            // Let the container wrap its content so the WebView's height shows
            setWrapHeight(parent)
            // Same for the container's parent
            (parent.parent as? View)?.let { setWrapHeight(it) }
            // Start from a known-small height so onPageFinished measures true content
            setHeight(webView, 1)
            // With a null base URL the page is treated as about:blank. That is why about:
            // navigations are left to the WebView in shouldOverrideUrlLoading.
            webView.loadDataWithBaseURL(null, wrap(html), "text/html", "UTF-8", null)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun createWebView(context: Context): WebView {
        val webView = WebView(context)
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
        webView.overScrollMode = View.OVER_SCROLL_NEVER

        webView.settings.apply {
            javaScriptEnabled = true
            setSupportZoom(false)
            builtInZoomControls = false
            displayZoomControls = false
            useWideViewPort = false                 // wrap to the WebView width
            defaultFontSize = 14
        }

        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                resizeToContent(view)
            }

            // Keep about: URLs in place; hand every other link to the system.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val uri = request.url ?: return false
                if (uri.scheme.equals("about", ignoreCase = true)) return false
                try {
                    // open external link
                    view.context.startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (_: Exception) {
                }
                // Returning true stops the WebView from loading the link, even when no activity
                // could open it and the exception was swallowed.
                return true
            }
        }

        // Re-measure when the width changes
        webView.addOnLayoutChangeListener { v, left, _, right, _, oLeft, _, oRight, _ ->
            if (right - left != oRight - oLeft) resizeToContent(v as WebView)
        }

        return webView
    }

    private fun dp(view: View, value: Int): Int =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), view.resources.displayMetrics
        ).roundToInt()

    // Reuses the tagged WebView in the container, or adds one at the position of previousLabel.
    private fun findOrCreate(container: ViewGroup, previousLabel: View?): WebView {
        (container.findViewWithTag<View>(WEBVIEW_TAG) as? WebView)?.let { return it }

        val webView = createWebView(container.context).apply { tag = WEBVIEW_TAG }
        val index = if (previousLabel != null) {
            // indexOfChild returns -1 when previousLabel is not a direct child. The clamp then
            // inserts the WebView first.
            max(0, container.indexOfChild(previousLabel))
        } else {
            container.childCount
        }
        container.addView(webView, index, layoutParams(container))
        return webView
    }

    // Switches a MATCH_PARENT height to WRAP_CONTENT so the view sizes to its children
    private fun setWrapHeight(container: View) {
        val lp = container.layoutParams ?: return
        if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            container.layoutParams = lp
        }
    }

    private fun layoutParams(container: ViewGroup): ViewGroup.LayoutParams {
        val w = ViewGroup.LayoutParams.MATCH_PARENT
        // Params match the container type so gravity or rules apply. The height starts at 1 until
        // resizeToContent measures the content.
        return when (container) {
            is LinearLayout -> LinearLayout.LayoutParams(w, 1).apply { gravity = Gravity.TOP }
            is RelativeLayout -> RelativeLayout.LayoutParams(w, 1).apply { addRule(RelativeLayout.ALIGN_PARENT_TOP) }
            else -> ViewGroup.LayoutParams(w, 1)
        }
    }

    // Measure the real content height
    internal fun resizeToContent(webView: WebView) {
        // Before the first layout the width is 0, so measuring would be meaningless. The
        // width-change listener runs this again once a real width exists.
        if (webView.visibility != View.VISIBLE || webView.width <= 0) return
        val js =
            "(function(){var b=document.body;if(!b)return 0;b.style.height='auto';return Math.ceil(b.getBoundingClientRect().height);})();"
        webView.evaluateJavascript(js) { result ->
            try {
                // evaluateJavascript hands back the result as a JSON string, so quotes are
                // stripped. A "null" result, when the page has no body, fails the parse and leaves
                // the height unchanged.
                val px = result?.replace("\"", "")?.toFloatOrNull() ?: return@evaluateJavascript
                // Written as !(px > 0f) so that NaN is rejected along with zero and negative
                // values.
                if (!(px > 0f)) return@evaluateJavascript
                // Example: a body 40 CSS px tall at density 2.75 gives 110 + 1 = 111 px. The 16dp
                // floor is 44 px at that density, so the result is 111.
                val heightPx = (px * webView.resources.displayMetrics.density).roundToInt() + 1
                // At least 16dp high.
                setHeight(webView, max(heightPx, dp(webView, 16)))
            } catch (_: Exception) {
            }
        }
    }

    private fun setHeight(webView: WebView, px: Int) {
        val lp = webView.layoutParams ?: return
        // Assigning layoutParams requests a new layout, so equal heights are skipped. The layout
        // listener reacts only to width changes, so height updates made here do not trigger
        // another measure.
        if (lp.height == px) return
        lp.height = px
        webView.layoutParams = lp
    }

    private fun runOnMain(block: Runnable) {
        // Runs inline on the main thread and is posted otherwise. Only calls from the main thread
        // take effect before this returns.
        if (Looper.myLooper() == Looper.getMainLooper()) block.run()
        else MAIN.post(block)
    }

    private fun wrap(html: String): String = buildString {
        append("<!DOCTYPE html><html><head>")
        append("<meta charset=\"UTF-8\"/>")
        // The policy blocks scripts, plugins and frames that appear inside the label markup.
        append("<meta http-equiv=\"Content-Security-Policy\" content=\"script-src 'none'; object-src 'none'; frame-src 'none'\"/>")
        append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,maximum-scale=1\"/>")
        append("<style>")
        // height:auto with hidden overflow makes the body's bounding rect equal the content height
        // that resizeToContent reads.
        append("html,body{margin:0;padding:0;background:transparent;height:auto;overflow:hidden}")
        append("body{padding:6px 0;font:14px sans-serif;line-height:1.35;color:#111119;word-wrap:break-word}")
        append("p{margin:0 0 4px}p:last-child,ul:last-child,ol:last-child{margin:0}")
        append("ul,ol{margin:0;padding-left:22px}li{margin:0 0 2px}li p{margin:0}")
        append("a{color:#2C7BD0}img{max-width:100%;height:auto}")
        append("</style></head><body>")
        append(html)
        append("</body></html>")
    }
}

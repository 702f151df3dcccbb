/*
 * Hosts a rich-text editor page in a WebView and drives it from native code through JavaScript
 * commands. Every setter checks onPageFinished: before the page has loaded it stores the value in
 * state, and after loading it evaluates the matching JsCommand script. PageEventClient sets the
 * flag and replays the stored values, and JsBridge delivers page events back to the listener and
 * the edge flags. When platformV2 is false, the touch and scroll overrides decide whether
 * ancestors may intercept gestures. scrollIntoView scrolls the nearest NestedScrollView ancestor
 * so a page coordinate becomes visible.
 */
package com.zoho.desk.platform.sdk.ui.classic.webview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.view.ActionMode
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.annotation.ColorInt
import androidx.core.text.TextUtilsCompat
import androidx.core.widget.NestedScrollView
import com.zoho.desk.platform.sdk.ui.classic.webview.listener.WebViewListener
import com.zoho.desk.platform.sdk.ui.classic.webview.util.JsCommand.APPEND_BASE_NODE
import com.zoho.desk.platform.sdk.ui.classic.webview.util.JsCommand.GET_CONTENT
import com.zoho.desk.platform.sdk.ui.classic.webview.util.JsCommand.GET_PLAIN_TEXT
import com.zoho.desk.platform.sdk.ui.classic.webview.util.JsCommand.SET_BACKGROUND_COLOR
import com.zoho.desk.platform.sdk.ui.classic.webview.util.JsCommand.SET_COLOR
import com.zoho.desk.platform.sdk.ui.classic.webview.util.JsCommand.SET_CONTENT
import com.zoho.desk.platform.sdk.ui.classic.webview.util.JsCommand.SET_DIRECTION
import com.zoho.desk.platform.sdk.ui.classic.webview.util.JsCommand.SET_EDITABLE
import com.zoho.desk.platform.sdk.ui.classic.webview.util.JsCommand.SET_FOCUS_TO_CONTENT
import com.zoho.desk.platform.sdk.ui.classic.webview.util.JsCommand.SET_FONT_SIZE
import com.zoho.desk.platform.sdk.ui.classic.webview.util.JsCommand.SET_HINT
import com.zoho.desk.platform.sdk.ui.classic.webview.util.JsCommand.SET_HORIZONTAL_SCROLL_LISTENER
import com.zoho.desk.platform.sdk.ui.classic.webview.util.JsCommand.SET_LINE_HEIGHT
import com.zoho.desk.platform.sdk.ui.classic.webview.util.ZDWebViewConfig as WebViewConfig
import com.zoho.desk.platform.sdk.ui.classic.webview.util.build
import com.zoho.desk.platform.sdk.ui.util.dpToPxInt
import org.json.JSONObject
import java.util.Locale

class EditorWebView(context: Context) : WebView(context) {
    /**
     * Holds values set before the page finished loading. PageEventClient.onPageFinished replays
     * them, and it never clears them, so a later reload replays them again.
     */
    internal val state = WebViewConfig()
    internal var webViewListener: WebViewListener? = null
    /**
     * Decides whether setters run a script right away or only store into state; loadContent and
     * onPageStarted reset it to false.
     */
    internal var onPageFinished = false
    private var touchStartX = 0f
    private var touchStartY = 0f
    /**
     * Written by JsBridge.onScrollFinished and read only by onTouchEvent when the page has no
     * horizontal scroll range of its own.
     */
    @JvmField internal var atLeftEdge = false
    @JvmField internal var atRightEdge = false
    /**
     * "rtl" or "ltr", worked out from the default locale until setLocale changes it; it is sent to
     * the page on each page finish.
     */
    internal var direction = if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) "rtl" else "ltr"
    /**
     * When true, onTouchEvent and onScrollChanged fall back to plain WebView behaviour.
     */
    @JvmField internal var platformV2 = false

    /** The listener under the name that the editor's coroutine classes (the Java ones beside it) call. */
    @JvmName("getWebViewListener\$ui_builder_sdk_release")
    internal fun listenerOfCoroutines(): WebViewListener? = webViewListener

    internal fun setPlatformV2(isV2: Boolean) {
        platformV2 = isV2
    }

    init {
        configureSettings()
    }

    /**
     * A listener attached after the page has already loaded gets onPageFinished at once, before it
     * is stored, so it does not miss that event.
     */
    fun setWebViewListener(webViewListener: WebViewListener) {
        if (onPageFinished) {
            webViewListener.onPageFinished()
        }
        this@EditorWebView.webViewListener = webViewListener
    }

    /**
     * Runs from init, so the bridge object and the page client are in place before any content is
     * loaded.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun EditorWebView.configureSettings() {
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
        scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        settings.apply {

            builtInZoomControls = true
            loadsImagesAutomatically = true
            loadWithOverviewMode = true
            setWebContentsDebuggingEnabled(false)
            useWideViewPort = true
            // With overview mode and a wide viewport, an initial scale of 1 lets the WebView fit
            // the page width on its own.
            setInitialScale(1)
            defaultTextEncodingName = "UTF-8"
            setRenderPriority(WebSettings.RenderPriority.HIGH)
            @Suppress("DEPRECATION")
            displayZoomControls = false
            javaScriptEnabled = true
        }



        // Page scripts reach JsBridge's @JavascriptInterface methods through this global object
        // name.
        addJavascriptInterface(JsBridge(this), "ZDWebViewNativeHandler")
        webViewClient = PageEventClient(this)
    }

    /**
     * Builds the host page with the bundled assets plus the caller's raw editorJs and editorCss
     * markup inserted into the head; a null argument inserts nothing.
     */
    fun loadContent(editorJs: String?, editorCss: String?) {
        onPageFinished = false
        val html = "<!doctype html>\n" +
                "<html  lang=\"ja\">\n" +
                "    <head>\n" +
                "        <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=yes\"/>\n" +
                "        <script src=\"file:///android_asset/js/ZDWebView.js\"></script>\n" +
                "        <script src=\"file:///android_asset/js/ZDWebEditor.js\"></script>\n" +
                (editorJs ?: "") +
                "        <link type=\"text/css\" rel=\"stylesheet\" href=\"file:///android_asset/css/ZDWebView.css\">\n" +
                (editorCss ?: "") +
                "    </head>\n" +
                "    <body is-html = true></body>\n" +
                "</html>"

        loadDataWithBaseURL("file:///android_asset", html, "text/html; charset=utf-8", "UTF-8", null)
    }


    /**
     * Before the page has loaded, the handler is never invoked and nothing is stored.
     */
    fun getPlainText(handler: ValueCallback<String?>) {
        if (onPageFinished) {
            evaluateJavascript(GET_PLAIN_TEXT.build(), handler)
        }
    }

    fun getContent(handler: ValueCallback<String?>) {
        if (onPageFinished) {
            evaluateJavascript(GET_CONTENT.build(), handler)
        }
    }

    /**
     * Stores the content as a (text, isHtml) pair until the page loads; only the latest value is
     * kept.
     */
    fun setContent(content: CharSequence, isHtml: Boolean) {
        if (onPageFinished) {
            // JSONObject.quote wraps the text in double quotes and escapes it, so it goes into the
            // script as a string literal.
            evaluateJavascript(SET_CONTENT.build(JSONObject.quote(content.toString()), isHtml), null)
        } else {
            state.content = content to isHtml
        }
    }

    fun setBaseUrl(baseUrl: String) {
        if (onPageFinished) {
            evaluateJavascript(APPEND_BASE_NODE.build(JSONObject.quote(baseUrl)), null)
        } else {
            state.baseUrl = baseUrl
        }
    }

    /**
     * A null locale falls back to the default locale. The new direction is not stored in state,
     * but the direction field itself is sent again on page finish.
     */
    fun setLocale(locale: Locale?) {
        direction = if (TextUtilsCompat.getLayoutDirectionFromLocale(locale ?: Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) "rtl" else "ltr"
        if (onPageFinished) {
            evaluateJavascript(SET_DIRECTION.build(JSONObject.quote(direction)), null)
        }
    }



    fun focusContent() {
        if (onPageFinished) {
            evaluateJavascript(SET_FOCUS_TO_CONTENT.build(), null)
        }
    }

    /**
     * Applies to the native settings at once and also records the value, because onPageFinished
     * replays it.
     */
    fun setZoomEnable(enable: Boolean) {
        state.enableZoom = enable
        settings.apply {
            builtInZoomControls = enable
        }
    }

    fun setIsEditable(isEditable: Boolean) {
        if (onPageFinished) {
            evaluateJavascript(SET_EDITABLE.build(isEditable), null)
        } else {
            state.isEditable = isEditable
        }
    }

    fun setHint(hint: String) {
        if (onPageFinished) {
            evaluateJavascript(SET_HINT.build(JSONObject.quote(hint)), null)
        } else {
            state.hint = hint
        }
    }

    fun setTextColor(@ColorInt color: Int) {
        if (onPageFinished) {
            evaluateJavascript(
                SET_COLOR.build(
                    JSONObject.quote(
                        when {
                            // Transparent is handled first and keeps its alpha. For example,
                            // 0xFF336699 gives "336699", which becomes "#336699", and alpha is
                            // dropped.
                            color == Color.TRANSPARENT -> "#00000000"
                            else -> "#" + String.format(Locale.US, "%06x", color and 0xFFFFFF)
                        }
                    )
                ), null
            )
        } else {
            state.textColor = color
        }
    }

    /**
     * Alpha is dropped for the page, so 0x80FF0000 becomes "#ff0000" in lowercase hex, while the
     * native background below keeps the full ARGB value.
     */
    fun setBgColor(@ColorInt color: Int) {
        if (onPageFinished) {
            val zdColor = JSONObject.quote(
                when (color) {
                    Color.TRANSPARENT -> "#00000000"
                    else -> "#" + String.format(Locale.US, "%06x", color and 0xFFFFFF)
                }
            )
            evaluateJavascript(
                SET_BACKGROUND_COLOR.build(zdColor), null
            )
        } else {
            state.backgroundColor = color
        }
        // Runs whether or not the page has loaded, so the view is coloured while the page is still
        // blank.
        setBackgroundColor(color)
    }

    /**
     * Only recorded here; startActionMode reads it when a text selection starts.
     */
    fun setClipboardDisabled(disableClipboard: Boolean) {
        state.clipboardDisabled = disableClipboard
    }

    fun setTextSize(fontSize: Int) {
        if (onPageFinished) {
            evaluateJavascript(SET_FONT_SIZE.build(fontSize), null)
        } else {
            state.textSize = fontSize
        }
    }

    fun setLineHeight(lineHeight: Float) {
        if (onPageFinished) {
            evaluateJavascript(SET_LINE_HEIGHT.build(lineHeight), null)
        } else {
            state.lineHeight = lineHeight
        }
    }

    /**
     * A script runs only after load and when at least one flag is true. Otherwise the pair is
     * stored, so (false, false) never reaches the page and is stored again on replay.
     */
    fun setHorizontalScrollListener(allowLeftOnly: Boolean, allowRightOnly: Boolean) {
        if (onPageFinished && (allowLeftOnly || allowRightOnly)) {
            evaluateJavascript(SET_HORIZONTAL_SCROLL_LISTENER.build(allowLeftOnly, allowRightOnly), null)
        } else {
            state.transferScrollToParent = allowLeftOnly to allowRightOnly
        }
    }

    @Suppress("DEPRECATION")
    override fun destroy() {
        super.destroy()
        // Bridge and client callbacks reach the listener only through safe calls, so after destroy
        // they do nothing.
        webViewListener = null
    }

    /**
     * In the classic mode the vertical offset is forced back to 0 after every scroll change, and
     * only horizontal scrolling is kept.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (!platformV2) {
        scrollTo(l, 0)
        requestLayout()
        }
    }

    /**
     * In the classic mode this decides, per gesture, whether ancestors such as a scroll view may
     * take the touch stream. The event is still passed to WebView in every case.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (platformV2) {
            return super.onTouchEvent(event)
        }
        val action = event.actionMasked
        // Two or more fingers, such as a pinch, keep the gesture inside the WebView.
        if (event.pointerCount >= 2) {
            requestDisallowInterceptTouchEvent(true)
        } else {
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    touchStartX = event.x
                    touchStartY = event.y
                    requestDisallowInterceptTouchEvent(true)
                }

                MotionEvent.ACTION_MOVE -> {
                    val xPos = event.x
                    val yPos = event.y
                    // These are absolute distances from the ACTION_DOWN point; a move of (-30, 10)
                    // gives xDist 30 and yDist 10, which counts as a horizontal move.
                    var xDist = touchStartX - xPos
                    var yDist = touchStartY - yPos
                    xDist = if (xDist < 0) xDist * -1 else xDist
                    yDist = if (yDist < 0) yDist * -1 else yDist
                    // A mostly vertical move lets the parent intercept.
                    if (yDist > xDist) {
                        requestDisallowInterceptTouchEvent(false)
                    } else {
                        val scrollPos = computeHorizontalScrollOffset()
                        val scrollRange = computeHorizontalScrollRange() - computeHorizontalScrollExtent()
                        // The content does not scroll horizontally, so the edge flags reported by
                        // the page are used. A flag is cleared once the finger moves away from
                        // that edge's direction.
                        if (scrollRange == 0) {
                            if (atLeftEdge && event.x > touchStartX) {
                                atLeftEdge = false
                            }
                            if (atRightEdge && event.x < touchStartX) {
                                atRightEdge = false
                            }
                            // The parent may intercept only while an edge flag is still set and
                            // the finger has moved horizontally; otherwise the WebView keeps the
                            // gesture.
                            requestDisallowInterceptTouchEvent(!((atLeftEdge || atRightEdge) && (event.x != touchStartX)))
                        } else {
                            // These locals shadow the fields. With scrollRange 100 and scrollPos
                            // 0, a leftward finger move keeps the gesture, while a rightward move
                            // hands it to the parent.
                            val atLeftEdge = (scrollPos == 0) && (touchStartX > event.x)
                            val atRightEdge = (scrollPos > scrollRange - 2) && (touchStartX < event.x)
                            // This covers 1..scrollRange-2, so positions 1 to 98 for a range of
                            // 100, where horizontal scrolling always stays inside the WebView.
                            val middleScroll = (1 until scrollRange - 1).contains(scrollPos)
                            if (atLeftEdge || atRightEdge || middleScroll) {
                                requestDisallowInterceptTouchEvent(true)
                            } else {
                                requestDisallowInterceptTouchEvent(false)
                            }
                        }
                    }
                }
            }
        }
        return super.onTouchEvent(event)
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun startActionMode(callback: ActionMode.Callback?, type: Int): ActionMode? {
        // When the clipboard is disabled, the caller's callback is replaced by a
        // DisabledActionModeCallback built for this view.
        return super.startActionMode(if (state.clipboardDisabled) DisabledActionModeCallback(this) else callback, type)
    }

    internal companion object {
        /**
         * Fire-and-forget evaluation with no result callback.
         */
        fun EditorWebView.runScript(script: String) {
            evaluateJavascript(script, null)
        }

        @JvmStatic
        fun scrollIntoView(
            editorWebView: EditorWebView,
            topMarginFromRect: Float
        ) {
            // Collects the WebView's offset inside the scroll view's content; findNestedScrollView
            // adds to it.
            val absoluteOffset = Point()

            val scrollableView = editorWebView.findNestedScrollView(absoluteOffset) ?: return
            val scrollViewHeight = scrollableView.height
            val currentScrollY = scrollableView.scrollY

            // The target y is the WebView offset plus the page coordinate converted from dp to px.
            // For example, an offset of 240 plus 10 dp at density 2 gives 260.
            val distanceToActualY = absoluteOffset.y + topMarginFromRect.dpToPxInt(editorWebView.context)
            // This is the rect's distance below the current viewport top plus the settings'
            // textZoom value, which defaults to 100.
            val distanceDiffToRectBottom =
                (distanceToActualY - currentScrollY) + editorWebView.settings.textZoom

            if (currentScrollY > distanceToActualY) {
                // The scroll view is already scrolled past the rect top,
                // so scroll back until the rect top is at the top of the viewport
                val distanceDiff = currentScrollY - distanceToActualY
                // This lands exactly on distanceToActualY; with scrollY 300 and a target of 260,
                // it scrolls to 260.
                scrollableView.smoothScrollTo(0, (currentScrollY - distanceDiff))
            } else if (scrollViewHeight <= distanceDiffToRectBottom) {
                // The rect lies below the visible viewport, so scroll down to it
                scrollableView.smoothScrollTo(
                    0, currentScrollY + distanceDiffToRectBottom - scrollViewHeight
                )
            }
        }

        // Walks up the parents, summing their offsets, until a NestedScrollView is found
        private fun View.findNestedScrollView(absoluteOffset: Point): NestedScrollView? {
            // Adds the left and top of this view and of each ancestor below the NestedScrollView.
            // A WebView at top 40 inside a layout at top 200 gives y = 240. It returns null once a
            // parent is not a ViewGroup.
            var source: View = this
            do {
                absoluteOffset.x += source.left
                absoluteOffset.y += source.top
                val parent = source.parent
                val next = parent as? ViewGroup

                // The first ViewGroup parent ends this call, either by returning the scroll view
                // or by recursing from that parent, so the loop body runs at most once per level.
                next?.run {
                    if (this is NestedScrollView) return this
                    return findNestedScrollView(absoluteOffset)
                }
            } while (next != null)

            return null
        }
    }

}

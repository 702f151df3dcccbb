/*
 * Connects a platform web view to portal content. It supplies the style links and scripts for the
 * page, opens tapped links outside the view, and sends content and JavaScript calls through the
 * handler it receives in initialize. initialize must run first: until then webViewHandler is null,
 * so every evaluateJavascript and setContent call is skipped without error. onPageFinished marks
 * the page loaded, sets its text direction and loads the content. The dark theme flag is read
 * again at each use and decides which extra assets load and how the load callback fires.
 */
package com.zoho.desk.asap.common.databinders

import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import androidx.core.text.TextUtilsCompat
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl
import com.zoho.desk.asap.common.utils.DeskCommonUtil
import com.zoho.desk.platform.binder.core.ZPlatformWebViewDataBridge
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnWebViewHandler
import org.json.JSONObject
import java.util.Locale

class ZDPortalWebViewBinder(private val context: Context, private var content: String?,  private val handleBlockQuote: Boolean = false,
                            private val isEditable: Boolean = false,
                            private val cssLink: String? = null, private val hint: Int? = null,
                            private val onContentChange: (content: String) -> Unit = {},
                            internal val onContentLoadedCallback: () -> Unit = {}) : ZPlatformWebViewDataBridge {

    // Adds the optional cssLink first, then the dark theme sheet, and always ends with the base
    // sheet. Because it comes last, the base sheet's rules win over earlier ones of equal
    // specificity. With cssLink set and dark theme off, two link tags result.
    override fun getLinkContent(): String? {
        var link = ""
        cssLink?.run {
            link = "<link type='text/css' rel='stylesheet' href='$this' />\n"
        }
        val isDarkTheme = isDarkThemeEnhancementAllowed()
        if(isDarkTheme){
            link += "<link type='text/css' rel='stylesheet' href='file:///android_asset/css/webview_dark_theme.css' />\n"
        }
        link += "<link type='text/css' rel='stylesheet' href='file:///android_asset/css/zdp_webview_style.css' />"
        return link
    }

    // The inline setLayoutDir helper and the plain text script are always included, and
    // onPageFinished later calls setLayoutDir. The dark theme script and the block quote script
    // are added only when their own flags hold.
    override fun getScriptContent(): String? {
        var scripts = "<script>\n" +
                "function setLayoutDir(direction){\n" +
                "        rootDiv = document.getElementsByTagName(\"body\")[0];\n" +
                "        rootDiv.style.direction = direction;\n" +
                "        }\n" +
                "</script>\n"
        scripts += "\n<script type='text/javascript' src='file:///android_asset/js/zdp_webview_plaintxt.js'></script>\n"
        val isDarkTheme = isDarkThemeEnhancementAllowed()
        if(isDarkTheme){
            scripts += "<script type='text/javascript' src='file:///android_asset/js/webview_dark_theme.js'></script>\n"
        }
        if (handleBlockQuote) {
            scripts += "<script type='text/javascript' src='file:///android_asset/js/zdp_webview_script.js'></script>"
        }
        return scripts
    }

    // Opens every tapped link with ACTION_VIEW. NEW_TASK is needed because context may not be an
    // Activity. Any exception, such as no app able to handle the Intent, falls back to the default
    // behaviour.
    override fun shouldOverrideUrlLoading(request: WebResourceRequest?): Boolean {
        return try {
            val intent = Intent(Intent.ACTION_VIEW, request?.url)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            super.shouldOverrideUrlLoading(request)
        }
    }

    override fun shouldOverrideUrlLoading(url: String?): Boolean {
       return super.shouldOverrideUrlLoading(url)
    }

    internal var onContentChangeAfterTagRemoval : ( String) -> Unit = {}
    // Runs removeUnwantedClass only when dark theme is on and the page has finished loading, and
    // keeps the callback for later. Otherwise onNoChange is called at once instead.
    fun getContentAfterTagRemoval(onContentChange: (( String) -> Unit) = {}, onNoChange: () -> Unit = {}) {
        if(isDarkThemeEnhancementAllowed() && pageLoaded){
            onContentChangeAfterTagRemoval = onContentChange
            webViewHandler?.evaluateJavascript("javascript:removeUnwantedClass()")
        }else{
            onNoChange.invoke()
        }
    }

    private fun isDarkThemeEnhancementAllowed(): Boolean = DeskCommonUtil.getInstance().isDarkTheme()

    // Set true in onPageFinished; nothing here sets it back to false.
    private var pageLoaded = false
    private var webViewHandler: ZPlatformOnWebViewHandler? = null

    // Switched to "rtl" in initialize for right-to-left locales; otherwise it stays "ltr".
    private var direction: String = "ltr"
    internal var plainTextCallback: ( String, String) -> Unit = { _, _ -> }
    // JSONObject.quote turns the text into a valid JavaScript string literal, escaping quotes and
    // newlines. A second call made before the first reply replaces the stored callback.
    fun getAsPlainText(text: String, onPlainTextFetched: ( String, String) -> Unit) {
        this.plainTextCallback = onPlainTextFetched
        webViewHandler?.evaluateJavascript("javascript:getPlainText(" + JSONObject.quote(text) + ")")
    }

    internal var totalWordCount: (Int, Int) -> Unit = { _, _ -> }
    fun highLightWords(contentToHighLight: String, position: Int, totalWords: (Int, Int) -> Unit) {
        this.totalWordCount = totalWords
        // position is inserted as a bare number literal.
        webViewHandler?.evaluateJavascript("javascript:highlightMatchedWords(" + JSONObject.quote(contentToHighLight) + "," + position + ")")
    }

    internal var corrdinates: (l: Int, t: Int, text: String) -> Unit = { _, _, _ -> }
    fun highLightText(contentToHighLight: String, highlight: Boolean, callback: (l: Int, t: Int, text: String) -> Unit) {
        corrdinates = callback
        // highlight=false with "abc" builds javascript:removeHighLight("abc"); highlight=true
        // calls highlight with the same argument.
        webViewHandler?.evaluateJavascript("javascript:" + (if(highlight) "highlight(" else "removeHighLight(") + JSONObject.quote(contentToHighLight) + ")")
    }

    override fun initialize(webViewHandler: ZPlatformOnWebViewHandler) {
        this.webViewHandler = webViewHandler
        // hint is a string resource id, resolved to text here.
        hint?.let { webViewHandler.setHint(DeskCommonUtil.getInstance().getString(context, it)) }

        val locale: Locale? = DeskCommonUtil.getInstance().locale
        // If the locale is not right-to-left, the current direction value is kept.
        locale?.let { direction = if (TextUtilsCompat.getLayoutDirectionFromLocale(it) == View.LAYOUT_DIRECTION_RTL) "rtl" else direction }

        // Pinch zoom is allowed only when the view is read-only.
        webViewHandler.setZoomEnable(!isEditable)

        val domainFromResponse = ZohoDeskAPIImpl.getDomainFromResponse(context)
        // The portal domain becomes the base URL, which relative links and images in the content
        // resolve against.
        webViewHandler.setBaseURL(domainFromResponse)

        webViewHandler.addJavascriptInterface(ThreadContentBridge(this), "ThreadContent")
    }


    // Example: "  &nbsp;<div><br></div>Hi" is trimmed, then loses "&nbsp;", then
    // "<div><br></div>", and "Hi" is passed on. If the cleanup throws, the raw untrimmed content
    // is passed on instead.
    override fun onContentChanged(content: String ) {
        super.onContentChanged(content)

        try {
            // Keep removing blank markup while the content starts with it
            var updatedContent = content.trim();
            while (true) {
                when {
                    // Only the leading occurrence of the matched markup is dropped; each branch
                    // shortens the string, so the loop always ends.
                    updatedContent.indexOf("&nbsp;") == 0 -> updatedContent = updatedContent.removePrefix("&nbsp;").trim()
                    updatedContent.indexOf("<div><br></div>") == 0 -> updatedContent = updatedContent.removePrefix("<div><br></div>").trim()
                    updatedContent.indexOf("</div>") == 0 -> updatedContent = updatedContent.removePrefix("</div>").trim()
                    updatedContent.indexOf("<div>&nbsp;") == 0 -> updatedContent = updatedContent.removePrefix("<div>&nbsp;").trim()
                    else ->
                        break
                }
            }
            onContentChange(updatedContent)
        } catch (ex: Exception) {
            onContentChange(content)
        }
    }

    // In dark theme, onContentLoadedCallback is not called here; only the light theme branch
    // invokes it directly.
    override fun onContentLoaded() {
        super.onContentLoaded()
        removeExtraDiv()
        val isDarkTheme = isDarkThemeEnhancementAllowed()
        if(isDarkTheme){
            webViewHandler?.evaluateJavascript("javascript:enhanceReadabilityForDarkTheme()");
        }else{
            onContentLoadedCallback.invoke()
        }
    }

    override fun onFocusChange(hasFocus: Boolean) {
        super.onFocusChange(hasFocus)
    }

    // The order matters: the direction is set and the content is hidden in dark theme before any
    // content is pushed. In the plain path, null content becomes an empty string.
    override fun onPageFinished() {
        super.onPageFinished()
        pageLoaded = true
        webViewHandler?.evaluateJavascript("javascript:setLayoutDir('" + direction + "')")

        val isDarkTheme = isDarkThemeEnhancementAllowed()
        if(isDarkTheme){
            webViewHandler?.evaluateJavascript("javascript:hideTheContentUntilLoad()");
        }

        if (handleBlockQuote){
            // The dark theme flag is passed as a bare true or false literal.
            webViewHandler?.evaluateJavascript("javascript:setThreadContent(" + JSONObject.quote(content) + ", " + isDarkThemeEnhancementAllowed() + ")")
        } else {
            webViewHandler?.setContent(content ?: "", true)
        }
    }

    // Called on each onContentLoaded and is also public.
    fun removeExtraDiv() {
        webViewHandler?.evaluateJavascript("javascript:removeExtraAddedDiv()")
    }

    fun setBackGroundColor(color: String, isDarkMode: Boolean) {
        // The colour is quoted as a string, and isDarkMode is written as a boolean literal.
        webViewHandler?.evaluateJavascript("javascript:setBackgroundColor(" + JSONObject.quote(color) + ","+isDarkMode+")")
    }

    override fun shouldInterceptRequest(request: WebResourceRequest?): WebResourceResponse? {
        return super.shouldInterceptRequest(request)
    }

    fun updateContent(updatedContent: String) {
        // Storing the content means a later onPageFinished loads this text instead of the
        // original.
        this.content = updatedContent;
        webViewHandler?.setContent(updatedContent, true)
    }

    /** Empties the editor, as for a new form. */
    fun clearAll() {
        updateContent("")
    }

    /** Hears the editor's content each time it changes; a binder overrides onContentChanged. */
    open class ContentChangeListener : (String) -> Unit {
        /**
         * The base version does nothing, so a subclass must override it to react.
         */
        open fun onContentChanged(s: String) {
        }

        /**
         * Lets an instance be passed wherever a (String) -> Unit is expected, such as
         * onContentChange, and sends each call to onContentChanged.
         */
        override fun invoke(content: String) = onContentChanged(content)
    }
}

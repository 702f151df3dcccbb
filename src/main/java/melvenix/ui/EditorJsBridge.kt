package melvenix.ui

import android.graphics.Rect
import android.graphics.RectF
import android.util.Base64
import android.view.ActionMode
import android.webkit.JavascriptInterface
import editor.link.RTEditorState
import editor.model.parseRect
import editor.model.JsonTextValue
import editor.model.ToolbarState
import editor.model.joinLines
import editor.model.toJsonArray
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import androidx.compose.ui.text.TextRange

/**
 * Bridge between the JavaScript running in the editor's WebView and the native side.
 *
 * @param rteWebView The WebView instance for managing action modes
 * @param melveNixState The editor state containing configuration
 * @param focusOnLoad Whether to focus the editor when loaded
 * @param restoreDraft Whether to run [RTEditorState.enableDarkThemeDefault] when loaded
 * @param onEditorInit Callback when editor initialization completes
 */
class EditorJsBridge(
    val rteWebView: RTEWebView,
    val melveNixState: RTEditorState,
    val focusOnLoad: Boolean,
    val restoreDraft: Boolean,
    val onEditorInit: (RTEditorState) -> Unit,
) {

    // ════════════════════════════════════════════════════════════════════════
    // COROUTINE SCOPE
    // ════════════════════════════════════════════════════════════════════════
    // SupervisorJob ensures one failing child doesn't cancel sibling coroutines
    private val scope = CoroutineScope(SupervisorJob())

    // ════════════════════════════════════════════════════════════════════════
    // CONFIGURATION REFERENCES
    // ════════════════════════════════════════════════════════════════════════
    private val fontSettings = melveNixState.getEditorOption()
    private val callbacks = melveNixState.getEditorCallBacks()

    /**
     * Cancels the bridge's coroutine scope so that pending jobs stop.
     */
    fun release() = scope.cancel()

    // ════════════════════════════════════════════════════════════════════════
    // CUSTOM JS
    // ════════════════════════════════════════════════════════════════════════

    /**
     * Returns the configured custom JavaScript as a JSON array string.
     */
    @JavascriptInterface
    fun getCustomJS(): String {
        return callbacks.rteCustomJs?.invoke().toJsonArray()
    }

    // ════════════════════════════════════════════════════════════════════════
    // EDITOR CONFIGURATION
    // ════════════════════════════════════════════════════════════════════════

    /**
     * Returns the editor configuration as a JSON string.
     *
     * @return JSON string containing editor configuration
     */
    @JavascriptInterface
    fun getEditorOptionJson(): String {
        return melveNixState.getOptionString()
    }

    /**
     * Returns the font-related CSS for the editor.
     */
    @JavascriptInterface
    fun getFontCSS(): String {
        return fontSettings.fontOptions.joinLines()
    }

    // ════════════════════════════════════════════════════════════════════════
    // EDITOR EVENT CALLBACKS (JS → Android)
    // ════════════════════════════════════════════════════════════════════════

    /**
     * Called by JavaScript when the editor's internal state changes.
     *
     * @param contentJson Full editor state JSON
     */
    @JavascriptInterface
    fun onEditorStateUpdate(contentJson: String) {
        // The callback runs after the new JSON is stored, so it sees the current toolbar config.
        melveNixState.setToolbarConfig(JsonTextValue(contentJson))
        callbacks.onEditStateChange.invoke(melveNixState)
    }

    /**
     * Called by JavaScript when editor initialization is complete.
     */
    @JavascriptInterface
    fun onEditorLoaded() {
        // Code to run when editor is loaded
        melveNixState.getCoroutineScope().launch {
            if (restoreDraft) {
                melveNixState.enableDarkThemeDefault()
            }

            if (melveNixState.isEditable()) {
                melveNixState.setSelectionRange(melveNixState.getSelection())
                if (focusOnLoad) {
                    rteWebView.requestFocus()
                    melveNixState.focus()
                    // With focusOnLoad the second focus request comes 500 ms after the first and
                    // the scroll 100 ms later, so onEditorInit runs at least 600 ms after load.
                    delay(500)
                    melveNixState.requestFocus()
                    delay(100)
                    melveNixState.scrollToSelection()
                }
            } else {
                melveNixState.setEditableAsync(false)
            }
            // Runs after the focus sequence and before the toolbar config is refreshed from
            // getJson.
            onEditorInit.invoke(melveNixState)

            val json = melveNixState.getJson()
            melveNixState.setToolbarConfig(JsonTextValue(json))
        }
    }

    /**
     * Called by JavaScript when the number of characters reaches the limit set.
     * @param htmlLength Current number of characters recorded
     * @param limit Maximum number of characters
     */
    @JavascriptInterface
    fun onHtmlLimitExceed(htmlLength: String, limit: String) {
        // Both strings must hold plain integers; toInt throws NumberFormatException otherwise, and
        // the callback is then never called.
        callbacks.onHtmlLimitExceed.invoke(htmlLength.toInt(), limit.toInt())
    }

    /**
     * Called by JavaScript when the user inserts an image into the editor.
     * The image data is currently not handled.
     *
     * @param callBackId Image call back ID
     * @param imageBase64 Base64-encoded image data
     */
    @JavascriptInterface
    fun onImageInsert(callBackId: String, imageBase64: String) {
        callbacks.imageCallBack
    }

    @JavascriptInterface
    fun onCursorPositionChanged(
        selectionStart: String,
        selectionEnd: String,
        toolbarStateJson: String,
    ) {
        val toolbarState = ToolbarState.fromJson(JSONObject(toolbarStateJson))
        melveNixState.getEditorState().updateToolbarState(toolbarState)
        // Both offsets must parse as integers; a non-numeric value throws before the selection is
        // stored, but after the toolbar state has been updated.
        melveNixState.setSelection(TextRange(selectionStart.toInt(), selectionEnd.toInt()))

        melveNixState.getCoroutineScope().launch {
            // A floating action mode is started only for a plain link with this selection check
            // passing; in every other case an open one is finished.
            if (toolbarState.getRteLink()?.isPlainLink() == true
                && melveNixState.getSelection().collapsed
            ) {
                val density = rteWebView.context.resources.displayMetrics.density
                val newRect = RectF(toolbarState.getRteLink()!!.getRectangle())
                val nRect = Rect()
                // Link rectangles arrive in CSS pixels and are scaled by screen density, e.g. left
                // 10 at density 2.625 becomes 26.25.
                newRect.top = newRect.top * density
                newRect.left = newRect.left * density
                newRect.right = newRect.right * density
                newRect.bottom = newRect.bottom * density
                // roundOut floors left and top and ceils right and bottom, so 26.25..52.5 becomes
                // 26..53 and the integer rectangle never shrinks the link area.
                newRect.roundOut(nRect)
                rteWebView.rteActionMode = rteWebView.startActionMode(
                    RectActionModeCallback(nRect), ActionMode.TYPE_FLOATING
                )
            } else {
                // Clean up the action mode when not needed
                rteWebView.rteActionMode?.finish()
            }
        }
    }

    @JavascriptInterface
    fun onSuggestionMatch(suggestionData: String) {
        val density = rteWebView.context.resources.displayMetrics.density

        scope.launch {
            // getBoolean, getString and getJSONObject throw JSONException when isMentionNode, text
            // or rect is missing or has the wrong type.
            val suggestionObject = JSONObject(suggestionData)

            // Parse required fields
            val isMentionNode = suggestionObject.getBoolean("isMentionNode")
            val textToMatch = suggestionObject.getString("text")
            val nodeRect = suggestionObject.getJSONObject("rect")
            val cRect = nodeRect.parseRect()

            // Convert CSS pixels to native pixels
            val newRect = RectF(cRect)
            newRect.top = newRect.top * density
            newRect.left = newRect.left * density
            newRect.right = newRect.right * density
            newRect.bottom = newRect.bottom * density

            val nRect = Rect()
            newRect.roundOut(nRect)

            // Non-mention matches are parsed but produce no callback.
            if (isMentionNode) {
                melveNixState.onMentionsMatch(textToMatch, nRect, callbacks)
            }
        }
    }

    @JavascriptInterface
    fun setMentionsRegex() {
        val mentionsList = fontSettings.mentionConfig
        mentionsList?.let {
            melveNixState.getCoroutineScope().launch {
                // The regex text is spliced into JS source unquoted, so it must already be a valid
                // JS expression.
                val jsCode = "mentionsInfo.regex = ${it.triggerRegex} \n mentionsPromise.resolve()"
                melveNixState.execJSMethod(jsCode)
            }
        }
    }

    @JavascriptInterface
    fun unMatchSuggestion() {
        melveNixState.clearMentionsInfo()
    }

    /**
     * Loads the image behind a URL and hands it back to JavaScript as a Base64 data URL.
     *
     * ## Implementation Notes:
     * 1. First checks cache via [RTEditorState.getCachedImage]
     * 2. If not cached, loads it through the image callback, if one is set
     * 3. Converts the bytes to Base64
     * 4. Sends `url2BlobDone([dataUrl, callbackId])` back to JS
     *
     * @param url The image URL to fetch
     * @param callBackId ID from JS to match the response with the request
     */
    @JavascriptInterface
    fun url2Blob(url: String, callBackId: String) {
        scope.launch {
            (RTEditorState.getCachedImage(url) ?: callbacks.imageCallBack?.load(url))?.let {
                val finalImg = "data:image/heic;base64,${Base64.encodeToString(it, Base64.DEFAULT)}"
                // JSONArray.toString escapes both strings, so the result is a safe JS array
                // literal of [dataUrl, callBackId].
                val jsonArray = JSONArray().apply {
                    put(finalImg)
                    put(callBackId)
                }
                melveNixState.execJSMethod("url2BlobDone($jsonArray)")
            }
        }
    }
}

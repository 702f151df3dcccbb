package editor.link

import android.graphics.Rect
import android.net.Uri
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.TextRange
import editor.model.Alignment
import editor.model.EditorCallbacks
import editor.model.EditorOption
import editor.model.JsonTextValue
import editor.model.RteDirection
import editor.model.ToolbarState
import java.util.Collections
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import android.webkit.WebView
import melvenix.ui.RteColorInfo
import melvenix.ui.SecondaryToolbarUi
import org.json.JSONArray
import org.json.JSONObject
import unnamed.RTEList2

/**
 * The state of one rich-text editor: its options and callbacks, the WebView that runs the editor's
 * script, the selection and toolbar state the script reports, and the commands the toolbar sends.
 * Each command is a call of the editor script's function of the same name on the WebView
 * (execJSMethod); the script hands HTML and text back through the RTEJSDataInterface bridge, which
 * [jsMessages] and [jsResponses] carry.
 */
class RTEditorState internal constructor(
    @get:JvmName("editorOptionValue") val editorOption: EditorOption,
    editable: Boolean,
    @get:JvmName("editorCallBacksValue") internal val editorCallBacks: EditorCallbacks
) {
    @get:JvmName("coroutineScopeValue")
    val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    val scope: CoroutineScope get() = coroutineScope

    private var webView: WebView? = null
    /** The editor's WebView; set once the editor view is created (setRteWebView). */
    val rteWebView: WebView get() = webView ?: error("The editor's WebView is not created yet")

    private var editableNow = editable
    @get:JvmName("isEditableValue")
    val isEditable: Boolean get() = editableNow

    /** The editor's options as JSON, which the script reads on load (getEditorOptionJson). */
    @get:JvmName("optionStringValue")
    var optionString: String = editorOption.editorJSONObject.toString()

    private var reportedState: JSONObject = JSONObject()
    private var currentSelection = TextRange(0)
    @get:JvmName("selectionValue")
    val selection: TextRange get() = currentSelection

    private var primaryToolbarVisible = true
    private var secondaryToolbar = SecondaryToolbarUi.Default
    private var footerShown = true
    private var colorInfo: RteColorInfo? = null
    private var linkMode = LinkMode.DEFAULT

    /** The text of the mention being typed, while the script reports a match. */
    val mentionsFlow = MutableStateFlow<String?>(null)
    /** HTML the script hands back, tagged with the id of the request it answers. */
    val jsMessages = MutableSharedFlow<RteEditorEvent>()
    /** Text the script hands back, tagged with the id of the request it answers. */
    val jsResponses = MutableSharedFlow<RteEditorEvent>()
    /** Images picked for insertion; the editor view uploads each and inserts it. */
    val imageUri = MutableSharedFlow<Uri>()

    fun getEditorOption(): EditorOption = editorOption
    internal fun getEditorCallBacks(): EditorCallbacks = editorCallBacks
    fun getCoroutineScope(): CoroutineScope = coroutineScope
    fun getOptionString(): String = optionString
    fun isEditable(): Boolean = editableNow
    fun getSelection(): TextRange = currentSelection
    fun setSelection(range: TextRange) { currentSelection = range }

    fun setRteWebView(view: WebView) { webView = view }

    /** Toolbar options and HTML are on unless the option JSON turns them off. */
    @get:JvmName("isOptionEnabledValue")
    val isOptionEnabled: Boolean get() = reportedState.optBoolean("isOptionEnabled", true)
    fun isOptionEnabled(): Boolean = isOptionEnabled
    fun isOptionEnabledF(): Boolean = reportedState.optBoolean("isLinkEnabled", isOptionEnabled)
    fun isOptionEnabledG(): Boolean = reportedState.optBoolean("isCodeEnabled", isOptionEnabled)
    fun isHtmlEnabled(): Boolean = reportedState.optBoolean("isHtmlEnabled", true)
    fun getIsHtmlEnabled(): Boolean = isHtmlEnabled()
    fun isToolbarVisible(): Boolean = primaryToolbarVisible
    fun hasImage(): Boolean = reportedState.optBoolean("hasImage", false)

    /** The formatting at the cursor, which the toolbar shows. */
    class EditorState {
        val toolbarState = MutableStateFlow(ToolbarState())
        fun updateToolbarState(state: ToolbarState) { toolbarState.value = state }
    }

    private val editorStateHolder = EditorState()
    fun getEditorState(): EditorState = editorStateHolder

    /** Keeps the editor state the script last reported. */
    fun setToolbarConfig(value: JsonTextValue) { reportedState = value.toJsonObject() }

    /** Runs [js] in the editor's WebView, on the main thread. */
    fun execJSMethod(js: String) {
        val view = webView ?: return
        view.post { view.evaluateJavascript(js, null) }
    }

    private fun call(function: String, vararg args: Any?) {
        val list = JSONArray()
        args.forEach { list.put(it) }
        val text = list.toString()
        execJSMethod("$function(${text.substring(1, text.length - 1)})")
    }

    /**
     * Asks the script for content: [function] gets a new request id first, and the answer that
     * comes back on [answers] with that id is awaited (listening starts before the call).
     */
    private suspend fun request(answers: MutableSharedFlow<RteEditorEvent>, function: String, vararg args: Any?): String =
        kotlinx.coroutines.coroutineScope {
            val id = UUID.randomUUID().toString()
            val answer = async(start = CoroutineStart.UNDISPATCHED) { answers.first { it.id == id } }
            call(function, id, *args)
            answer.await().content
        }

    /** The editor's content as JSON (the script's getJson, handed back as text). */
    suspend fun getJson(): String = request(jsResponses, "getJson")

    /** The editor's content as HTML (the script's getHtml, handed back through the data bridge). */
    suspend fun getHtml(prettyPrint: Boolean, useInlineStyles: Boolean): String =
        request(jsMessages, "getHtml", prettyPrint, useInlineStyles)

    fun setEditableAsync(editable: Boolean) {
        editableNow = editable
        call("setEditable", editable)
    }

    fun setSelectionRange(range: TextRange) = call("setSelectionRange", range.start, range.end)
    fun focus() = call("focus")
    fun requestFocus() { webView?.requestFocus(); call("focus") }
    fun scrollToSelection() = call("scrollToSelection")
    fun clearWebViewSelection() = call("clearSelection")
    fun enableDarkThemeDefault() = call("enableDarkThemeDefault")
    fun setPlaceholder(text: String) = call("setPlaceholder", text)
    fun setDirection(direction: RteDirection) = call("setDirection", direction.value)
    fun setDirection2(direction: RteDirection) = setDirection(direction)

    fun toggleSubScript() = call("toggleSubScript")
    fun toggleSuperScript() = call("toggleSuperScript")
    fun toggleUL() = call("toggleUL")
    fun toggleOL2() = call("toggleOL")
    fun applyListType(listType: RTEList2) = call("applyListType", listType.javaClass.simpleName)
    fun increaseIndent() = call("increaseIndent")
    fun decreaseIndent2() = call("decreaseIndent")
    fun insertBlockquote() = call("insertBlockquote")
    fun insertHr2() = call("insertHr")
    fun clearFormatting2() = call("clearFormatting")
    fun insertTable(rows: Int, columns: Int) = call("insertTable", rows, columns)
    fun setLineHeight2(lineHeight: Float) = call("setLineHeight", lineHeight.toDouble())
    fun setFontColor2(rgbColor: String) = call("setFontColor", rgbColor)
    fun setBackgroundColor2(rgbColor: String) = call("setBackgroundColor", rgbColor)
    fun setFontSize2(size: Int) = call("setFontSize", "${size}pt")
    fun alignPara(alignment: Alignment) = call("alignPara", alignment.label)
    fun insertImage(uid: String) = call("insertImage", uid)
    fun insertAtMentions(key: String, json: JSONObject) = call("insertAtMentions", key, json)
    fun undo() = call("undo")
    fun redo() = call("redo")

    fun addLinkWithText2(link: String, text: String) = call("addLinkWithText", link, text)
    fun removeLink2() = call("removeLink")
    fun openLinkPop(mode: LinkMode) { linkMode = mode }
    fun clearLinkInfo() { linkMode = LinkMode.DEFAULT }
    fun applyLink(toolbar: SecondaryToolbarUi) { clearLinkInfo(); updateUiScreen(true, toolbar) }

    fun deleteTable2() = call("deleteTable")
    fun addRowBefore2() = call("addRowBefore")
    fun addRowAfter2() = call("addRowAfter")
    fun addColumnBefore2() = call("addColumnBefore")
    fun addColumnAfter2() = call("addColumnAfter")
    fun deleteRow2() = call("deleteRow")
    fun deleteColumn2() = call("deleteColumn")

    /** The colour the toolbar's picker works on until it is applied or dismissed. */
    fun updateColorInfo(info: RteColorInfo) { colorInfo = info }
    fun applyColorInfo(info: RteColorInfo) {
        val hex = String.format("#%06X", 0xFFFFFF and info.color.toArgb())
        if (info.type == RteColorInfo.ColorType.ForegroundType) setFontColor2(hex) else setBackgroundColor2(hex)
    }
    fun clearColorInfo() { colorInfo = null }

    fun setPrimaryToolbarVisible(visible: Boolean) { primaryToolbarVisible = visible }
    fun updateUiScreen(canShowFooter: Boolean, screen: SecondaryToolbarUi) {
        footerShown = canShowFooter
        secondaryToolbar = screen
    }

    fun addImageUri(uri: Uri) { coroutineScope.launch { imageUri.emit(uri) } }

    internal fun onMentionsMatch(text: String, rect: Rect, callbacks: EditorCallbacks) { mentionsFlow.value = text }
    fun clearMentionsInfo() { mentionsFlow.value = null }

    companion object {
        private val images: MutableMap<String, ByteArray> = Collections.synchronizedMap(HashMap())

        /** Image bytes by the id or URL the editor shows them under. */
        @JvmStatic
        fun imageCache(): MutableMap<String, ByteArray> = images

        @JvmStatic
        fun getCachedImage(url: String): ByteArray? = images[url]
    }
}

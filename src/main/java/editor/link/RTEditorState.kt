package editor.link

import android.graphics.Rect
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.TextRange
import editor.model.Alignment
import editor.model.EditorCallbacks
import editor.model.EditorOption
import editor.model.JsonTextValue
import editor.model.RTEMentions
import editor.model.RteLink
import editor.model.RteDirection
import editor.model.ToolbarOptionGroup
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
import melvenix.ui.PrimaryToolbarInfo
import melvenix.ui.RTEToolbarUIState
import melvenix.ui.RteColorInfo
import melvenix.ui.SecondaryToolBarUI
import melvenix.ui.SecondaryToolbarInfo
import melvenix.ui.SecondaryToolbarUi
import org.json.JSONArray
import org.json.JSONObject
import unnamed.RTEListType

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
    private val linkModeState = mutableStateOf(LinkMode.DEFAULT)
    /** How the link pop-up is open (DEFAULT while it is closed); the toolbar shows it. */
    val linkMode: LinkMode get() = linkModeState.value

    /** The users matching the mention being typed, while the script reports a match. */
    val mentionsFlow = mutableStateOf<RTEMentions?>(null)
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

    /**
     * What the script last reported about the selection: the link under it, the block style
     * (formatStatus.second, "none" where there is no formatting to remove) and whether it is in a
     * table, a table column or an image.
     */
    data class SelectionStatus(
        val currentLink: RteLink? = null,
        val formatStatus: Pair<String, String> = "p" to "none",
        val isInTable: Boolean = false,
        val isInColumn: Boolean = false,
        val isInImage: Boolean = false
    )

    @get:JvmName("editorStateValue")
    val editorState = MutableStateFlow(SelectionStatus())

    /** Keeps the editor state the script last reported. */
    fun setToolbarConfig(value: JsonTextValue) {
        reportedState = value.toJsonObject()
        if (reportedState.has("html")) lastHtml = reportedState.optString("html")
        val link = reportedState.optString("link")
        editorState.value = SelectionStatus(
            currentLink = if (link.isEmpty()) null else RteLink(link, android.graphics.RectF()),
            formatStatus = reportedState.optString("block", "p") to reportedState.optString("format", "none"),
            isInTable = reportedState.optBoolean("isInTable"),
            isInColumn = reportedState.optBoolean("isInColumn"),
            isInImage = reportedState.optBoolean("isInImage")
        )
    }

    /** (true, url) where the selection is on a plain web link. */
    fun checkLinkEnabled(): Pair<Boolean, String> {
        val link = editorState.value.currentLink
        return (link != null && link.isPlainLink()) to (link?.getLink() ?: "")
    }

    /** (true, address) where the selection is on a mailto: link. */
    fun checkMailToStatus(): Pair<Boolean, String> {
        val link = editorState.value.currentLink
        return (link != null && link.isMailto()) to (link?.getMailtoUrl() ?: "")
    }

    /** (true, number) where the selection is on a tel: link. */
    fun checkCodeStatus(): Pair<Boolean, String> {
        val link = editorState.value.currentLink
        return (link != null && link.isTel()) to (link?.getTelUrl() ?: "")
    }

    /** The selection menu's style item: clears the formatting of the selection. */
    fun onLoaded() = clearFormatting2()

    /** Options of the toolbar, which the option JSON carries to the script (MelveNixComponent). */
    val toolbarConfig: ToolbarOptionGroup get() = editorOption.editorHelper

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

    fun toggleBold() = call("toggleBold")
    fun toggleItalic() = call("toggleItalic")
    fun toggleUnderline() = call("toggleUnderline")
    fun toggleStrikethrough() = call("toggleStrikethrough")
    fun toggleSubScript() = call("toggleSubScript")
    fun toggleSuperScript() = call("toggleSuperScript")
    fun toggleUL() = call("toggleUL")
    fun toggleOL2() = call("toggleOL")
    fun applyListType(listType: RTEListType) = call("applyListType", listType.javaClass.simpleName)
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
    fun setFontFamily(family: String) = call("setFontFamily", family)
    fun setHeading(tag: String) = call("setHeading", tag)
    fun alignPara(alignment: Alignment) = call("alignPara", alignment.label)
    fun insertImage(uid: String) = call("insertImage", uid)
    fun insertAtMentions(key: String, json: JSONObject) = call("insertAtMentions", key, json)
    fun undo() = call("undo")
    fun redo() = call("redo")

    fun addLinkWithText2(link: String, text: String) = call("addLinkWithText", link, text)
    fun removeLink2() = call("removeLink")
    fun openLinkPop(mode: LinkMode) { linkModeState.value = mode }
    fun clearLinkInfo() { linkModeState.value = LinkMode.DEFAULT }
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

    /** What the toolbar shows: whether its primary row is open and which secondary panel is. */
    internal val uiState = MutableStateFlow(RTEToolbarUIState())

    fun setPrimaryToolbarVisible(visible: Boolean) {
        primaryToolbarVisible = visible
        uiState.value = uiState.value.copy(primaryToolBar = PrimaryToolbarInfo(visible))
    }
    fun updateUiScreen(canShowFooter: Boolean, screen: SecondaryToolbarUi) {
        footerShown = canShowFooter
        secondaryToolbar = screen
        val panel = when (screen) {
            SecondaryToolbarUi.fontOptions -> SecondaryToolBarUI.fontOptions
            SecondaryToolbarUi.headingsOptions -> SecondaryToolBarUI.headingsOptions
            SecondaryToolbarUi.listOptions -> SecondaryToolBarUI.listOptions
            SecondaryToolbarUi.fontColor -> SecondaryToolBarUI.fontColor
            SecondaryToolbarUi.highlightColor -> SecondaryToolBarUI.highlightColor
            else -> SecondaryToolBarUI.home
        }
        uiState.value = uiState.value.copy(secondaryToolbarInfo = SecondaryToolbarInfo(panel != SecondaryToolBarUI.home, panel))
    }

    private var lastHtml: String? = null

    /**
     * The options the editor runs with, its content set to the HTML the script last reported
     * (updateRTEEditorContent shows them again in a preview).
     */
    fun getEditorCommands(): EditorOption {
        lastHtml?.let { editorOption.withHtmlContent(it) }
        return editorOption.populateJson()
    }

    fun addImageUri(uri: Uri) { coroutineScope.launch { imageUri.emit(uri) } }

    /** Filters the users by the mention being typed (the callbacks' filterContactList) for the popup. */
    internal fun onMentionsMatch(text: String, rect: Rect, callbacks: EditorCallbacks) {
        coroutineScope.launch { mentionsFlow.value = callbacks.mentionsCallback.filterContactList(text, rect) }
    }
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

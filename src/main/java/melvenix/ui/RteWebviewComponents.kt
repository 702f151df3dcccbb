package melvenix.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.focusable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.viewinterop.AndroidView
import androidx.webkit.WebViewAssetLoader
import editor.link.RTEditorState
import editor.link.RteImageHelper
import editor.model.EditorCallbacks
import editor.model.EditorOption
import editor.model.RteStateHolder
import kotlinx.coroutines.launch
import org.json.JSONObject
import melvenix.theme.RichTextEditorTheme
import melvenix.theme.RTETheme as RteTheme
import melvenix.theme.isDarkMode

/**
 * Composable function for a full RTE Editor component.
 *
 * This function takes an RTEditorState and a RteTheme and returns
 * a Composable for a rich text editor component.
 *
 * @param modifier Modifier for the composable.
 * @param state The RTE editor state, holding configuration and data.
 * @param focusOnLoad Whether the editor should be focused when loaded.
 * @param theme Theme for the RTE component.
 * @param onEditorInit Callback to be invoked when the editor is initialized.
 */
@Composable
fun RTEEditor(
    modifier: Modifier = Modifier,
    state: RTEditorState,
    focusOnLoad: Boolean = true,
    theme: RteTheme = RteTheme(),
    onEditorInit: (RTEditorState) -> Unit) {
    RichTextEditorTheme(theme) {
        state.mentionsFlow.value?.let {
            AtMentionsPopup(rteMentions = it, onClickMenuItem = {
                state.coroutineScope.launch {
                    // The cast throws if the users callback returns anything other than a
                    // JSONObject, and the exception is raised inside this launched coroutine.
                    val json = state.editorCallBacks.mentionsCallback.onInsertMention.invoke(it) as JSONObject
                    // The key is optionName only when a mention config exists and isCustomNode is
                    // set; a missing config or a missing optionName falls back to "mention", and a
                    // non-custom config always uses "mention".
                    val key: String = if (state.editorOption.mentionConfig == null || state.editorOption.mentionConfig!!.customNode)
                        state.editorOption.mentionConfig?.name ?: "mention" else "mention"
                    state.insertAtMentions(key, json)
                }
            }, onDismiss = {

            })
        }
        val darkMode = theme.rteThemeMode.isDarkMode()
        AndroidView(factory = { context ->
            getRTEWebView(context, state, focusOnLoad, darkMode, onEditorInit)
        }, modifier = modifier.focusable(enabled = true))
    }
}

/**
 * Alternative Composable function for a full RTE Editor component.
 * This version uses a FrameLayout as its wrapper.
 *
 * @param modifier Modifier for the composable.
 * @param state The RTE editor state, holding configuration and data.
 * @param focusOnLoad Whether the editor should be focused when loaded.
 * @param theme Theme for the RTE component.
 * @param onEditorInit Callback to be invoked when the editor is initialized.
 */
@Composable
fun RTEEditorUsingFrameLayout(
    modifier: Modifier = Modifier,
    state: RTEditorState,
    focusOnLoad: Boolean = true,
    theme : RteTheme = RteTheme(),
    onEditorInit: (RTEditorState) -> Unit) {
    RichTextEditorTheme(theme) {
        state.mentionsFlow.value?.let {
            AtMentionsPopup(rteMentions = it, onClickMenuItem = {
                state.coroutineScope.launch {
                    val json = state.editorCallBacks.mentionsCallback.onInsertMention.invoke(it) as JSONObject
                    // Same key rule as RTEEditor: optionName only for a custom-node config,
                    // otherwise "mention".
                    val key: String = if (state.editorOption.mentionConfig == null || state.editorOption.mentionConfig!!.customNode)
                        state.editorOption.mentionConfig?.name ?: "mention" else "mention"
                    state.insertAtMentions(key, json)
                }
            }, onDismiss = {

            })
        }
        val darkMode = theme.rteThemeMode.isDarkMode()
        AndroidView(
            factory = { context ->
                val frameLayout = FrameLayout(context).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    )
                    // Alpha is 0, so the wrapper is fully transparent and the content behind it
                    // shows through.
                    setBackgroundColor(Color(1, 0, 0, 0).toArgb())
                }
                val webView = getRTEWebView(context, state, focusOnLoad, darkMode) {
                    onEditorInit(it)
                    // The wrapper is redrawn once the editor reports init, after the page has
                    // produced content.
                    frameLayout.invalidate()
                }
                webView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                frameLayout.addView(webView)
                frameLayout.invalidate()
                frameLayout
            },
            modifier = modifier.focusable(enabled = true)
        )
    }
}

/**
 * Main Composable function for a full RTE Editor component.
 *
 * This overload takes an EditorOption and EditorCallbacks object instead of a pre-built state.
 *
 * @param modifier Modifier for the composable.
 * @param editorOption General configuration for the editor.
 * @param editorCallBacks Callbacks for various editor events.
 * @param editable Whether the editor is editable or read-only.
 * @param focusOnLoad Whether the editor should be focused when loaded.
 * @param theme Theme for the RTE component.
 * @param onEditorInit Callback to be invoked when the editor is initialized.
 */
@Composable
fun MelveNixComponent(
    modifier: Modifier = Modifier,
    editorOption: EditorOption,
    editorCallBacks: EditorCallbacks,
    editable: Boolean = true,
    focusOnLoad: Boolean = true,
    theme: RteTheme = RteTheme(),
    onEditorInit: (RTEditorState) -> Unit) {
    // remember has no keys, so the state is built once, and later changes to editorOption,
    // editable or editorCallBacks are ignored.
    val editorState = remember { RTEditorState(editorOption,  editable, editorCallBacks) }
    RTEEditor(modifier, editorState, focusOnLoad, theme, onEditorInit)
}

/**
 * Main Composable function for a full RTE Editor component.
 *
 * This overload takes an RteStateHolder and a RteTheme.
 *
 * @param modifier Modifier for the composable.
 * @param rteEditorData The state holder containing editor configuration and data.
 * @param theme Theme for the RTE component.
 * @param focusOnLoad Whether the editor should be focused when loaded.
 * @param onEditorInit Callback to be invoked when the editor is initialized.
 */
@Composable
fun MelveNixComponent(
    modifier: Modifier = Modifier,
    rteEditorData: RteStateHolder,
    theme: RteTheme = RteTheme(),
    focusOnLoad: Boolean = true,
    onEditorInit: (RTEditorState) -> Unit) {
    // Keyed on Unit, this runs once when the composable enters composition, not on recomposition.
    // The JSONObject constructor throws if optionString is not valid JSON.
    LaunchedEffect(Unit) {
        val jsonObject = JSONObject(rteEditorData.melveNixState.optionString)
        rteEditorData.melveNixState.toolbarConfig.applyOptions(jsonObject)
        // The options are written back so that optionString holds the toolbar config as applied to
        // it.
        rteEditorData.melveNixState.optionString = jsonObject.toString()
    }
    RTEEditor(modifier, rteEditorData.melveNixState, focusOnLoad, theme, onEditorInit)
}

/**
 * FrameLayout-based variant of [MelveNixComponent].
 *
 * This function is a wrapper around [RTEEditorUsingFrameLayout] that creates the [RTEditorState]
 * from an [EditorOption] and [EditorCallbacks].
 */
@Composable
fun MelveNixComponentUsingFrameLayout(
    modifier: Modifier = Modifier,
    editorOption: EditorOption,
    editorCallBacks: EditorCallbacks,
    editable: Boolean = true,
    focusOnLoad: Boolean = true,
    theme: RteTheme = RteTheme(),
    onEditorInit: (RTEditorState) -> Unit) {
    val editorState = remember { RTEditorState( editorOption, editable, editorCallBacks) }
    RTEEditorUsingFrameLayout(modifier, editorState, focusOnLoad, theme, onEditorInit)
}

/**
 * FrameLayout-based variant of [MelveNixComponent].
 *
 * This function uses [rteEditorData] as the state holder and delegates rendering to
 * [RTEEditorUsingFrameLayout].
 */
@Composable
fun MelveNixComponentUsingFrameLayout(
    modifier: Modifier = Modifier,
    rteEditorData: RteStateHolder,
    theme: RteTheme = RteTheme(),
    focusOnLoad: Boolean = true,
    onEditorInit: (RTEditorState) -> Unit) {
    // Runs once per entry into composition; invalid JSON in optionString throws here.
    LaunchedEffect(Unit) {
        val jsonObject = JSONObject(rteEditorData.melveNixState.optionString)
        rteEditorData.melveNixState.toolbarConfig.applyOptions(jsonObject)
        rteEditorData.melveNixState.optionString = jsonObject.toString()
    }
    RTEEditorUsingFrameLayout(modifier, rteEditorData.melveNixState, focusOnLoad, theme, onEditorInit)
}

/**
 * Creates and configures an RTEWebView instance.
 *
 * This function sets up the RTEWebView, assigns the RTEditorState, configures callbacks,
 * sets up the asset loader, handles image uploads, and interacts with the JavaScript interface.
 *
 * @param context The Android context.
 * @param state The RTE editor state, holding configuration and data.
 * @param focusOnLoad Indicates whether the editor should be focused when loaded.
 * @param restoreDraft Flag passed on to the JavaScript interface; the editor composables supply the theme's dark-mode flag here.
 * @param onEditorInit Callback to be invoked when the editor is initialized.
 * @return The configured RTEWebView instance.
 */
fun getRTEWebView(
    context: Context,
    state: RTEditorState,
    focusOnLoad: Boolean = false,
    restoreDraft : Boolean = false,
    onEditorInit: (RTEditorState) -> Unit
) : RTEWebView {
    // Create an RTEWebView instance for the given state
    val webView = RTEWebView(context, state)
    // Alpha is 0, so the WebView is drawn transparent over whatever is behind it.
    webView.setBackgroundColor(Color(1, 0, 0, 0).toArgb())

    // Keep a reference to the WebView in the state
    state.setRteWebView(webView)

    // Configure long-press behavior
    val editorCallBacks = state.editorCallBacks
    // Returning true consumes the long press and suppresses the WebView's default handling; false
    // lets it proceed.
    webView.setOnLongClickListener { v: View? ->
        if (state.isOptionEnabled && state.getIsHtmlEnabled()) {
            // With options and HTML both enabled and no callback set, false is returned so the
            // default long-press behaviour still runs.
            if (editorCallBacks.onLongPress != null) editorCallBacks.onLongPress!!.invoke(state)
            else false
        } else {
            // In every other case, a missing callback yields true, which swallows the long press.
            editorCallBacks.onLongPress?.invoke(state) ?: true
        }
    }

    // Set up the asset loader for the WebView
    val assetLoader = WebViewAssetLoader.Builder()
        .setDomain("appassets.editor.example")
        .addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(context))
        .addPathHandler("/res/", WebViewAssetLoader.ResourcesPathHandler(context))
        .build()

    // Assign the WebView and Chrome clients
    webView.webViewClient = RteWebViewClient(webView, state, assetLoader)
    webView.webChromeClient = AttachmentFileUtils()


    // Without this, a tap in touch mode would not give the WebView focus, and focus is needed for
    // keyboard input.
    webView.isFocusableInTouchMode = true

    // Configure WebView settings
    val settings = webView.settings
    settings.setUseWideViewPort(true)
    settings.javaScriptEnabled = true
    settings.domStorageEnabled = true
    settings.allowContentAccess = true

    // Set up the JavaScript interface for communication
    webView.addJavascriptInterface(
        EditorJsBridge(webView, state, focusOnLoad, restoreDraft, onEditorInit),
        "RTEAndroidInterface"
    )

    // JavaScript reaches these callbacks through the name "RTEJSDataInterface"; HTML goes to
    // jsMessages and text to jsResponses, each emitted from its own coroutine.
    webView.addJavascriptInterface(ContentBridge(onHtmlReceived = { message ->
        state.coroutineScope.launch {
            state.jsMessages.emit(message)
        }
    },
        onTextReceived = { message ->
            state.coroutineScope.launch {
                state.jsResponses.emit(message)
            }
        }),
        "RTEJSDataInterface")

    // The host and the "/assets/" prefix must match the domain and path handler given to the asset
    // loader, so that this URL resolves to index.html in the app's assets.
    webView.loadUrl("https://appassets.editor.example/assets/index.html")

    // Upload each picked image and insert it into the editor
    state.coroutineScope.launch {
        state.imageUri.collect {
            // Uri.EMPTY marks "no image"; the check is by reference, so only that exact instance
            // is skipped.
            if (it === Uri.EMPTY) return@collect
            // Each URI gets its own coroutine so collection is never blocked by an upload; uploads
            // can therefore finish, and images be inserted, out of picking order.
            state.coroutineScope.launch {
                // Bytes are read before uploading, so a URI that cannot be read is never uploaded.
                val bytes = RteImageHelper.loadBytes(context, it) ?: return@launch
                RteImageHelper.prepare(context)
                val callback = editorCallBacks.imageCallBack ?: return@launch
                val uid = callback.upload(it) ?: return@launch
                // The bytes are cached under the uid returned by the upload before the image is
                // inserted; a null uid skips both steps.
                RTEditorState.imageCache().put(uid, bytes)
                state.insertImage(uid)
            }
        }
    }

    return webView
}

/**
 * Extension function to get the Activity from a Context.
 *
 * This function recursively traverses the Context's hierarchy (if it's a ContextWrapper)
 * to find the underlying Activity.
 *
 * @return The Activity instance, or null if not found.
 */
fun Context?.activity(): Activity? {
    if (this == null) return null
    if (this is Activity) return this
    // An Application or service context unwraps to a base that is neither an Activity nor a
    // wrapper, so the result is null.
    if (this is ContextWrapper) return this.baseContext.activity()
    return null
}

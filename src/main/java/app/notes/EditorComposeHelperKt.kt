/*
 * Mounts a Compose rich text editor, its toolbar or a preview into a given ComposeView, reads HTML
 * back out and applies the locale's text direction. setupEditor hands out the editor state once
 * the component reports it is initialised, and that state is what the HTML, toolbar and restore
 * functions then take. Calls on the editor state are launched on the main dispatcher, and most
 * failures are logged through the tracker.
 */
@file:JvmName("EditorComposeHelperKt")
package app.notes

import android.text.TextUtils
import android.view.View
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import app.callback.ResultCallback
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import editor.link.RTEditorState
import editor.model.EditorBuilder
import editor.model.EditorCallbacks
import editor.model.RteDirection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.analytics3.ZennonixTracker
import melvenix.theme.RTETheme as RteTheme
import melvenix.ui.MelveNixComponent
import melvenix.ui.RteEditorWithTheme
import melvenix.ui.toolBar

fun getHtmlFromEditor(
    editorState: RTEditorState,
    callback: ResultCallback<String>
) {
 try {
     // The HTML is produced inside a launched coroutine, so the callback fires after this function
     // has returned rather than during it.
     CoroutineScope(Dispatchers.Main).launch {
         val html = editorState.getHtml(
             prettyPrint = true,
             useInlineStyles = false
         )
         callback.onSuccess(html)
     }
 } catch (e: Exception) {
     // The caller is still answered through onSuccess, not an error path, so it always gets one
     // result from this branch.
     ZennonixTracker.ERROR_LOGGER.e(e)
     callback.onSuccess("")
 }
}

fun setDirection(editorState: RTEditorState?) {
    try {
        // Only the first locale of the app resources decides the direction. An Arabic first locale
        // gives LAYOUT_DIRECTION_RTL, which maps to Rtl.
        val layoutDirection =
            when (TextUtils.getLayoutDirectionFromLocale(FSM.instance.resources.configuration.locales[0])) {
                View.LAYOUT_DIRECTION_LTR -> RteDirection.Ltl
                View.LAYOUT_DIRECTION_RTL -> RteDirection.Rtl
                else -> RteDirection.Ltl
            }
        // The direction is computed right away but applied later on the main thread, and a null
        // state skips both calls.
        CoroutineScope(Dispatchers.Main).launch {
            editorState?.setDirection2(layoutDirection)
            editorState?.setPlaceholder(StringUtils.getStringValue(FSM.instance, R.string.start_composing))
        }
    } catch (e: Exception) {
        ZennonixTracker.ERROR_LOGGER.e(e)
    }
}

@JvmName("setupEditor")
fun setRTEEditorContent(composeView: ComposeView, onEditorReady: (RTEditorState) -> Unit) {
  try {
      composeView.setContent {
          val context = LocalContext.current
          // This remembered holder keeps the editor state across recompositions and stays null
          // until onEditorInit supplies it.
          var editorState by remember { mutableStateOf<RTEditorState?>(null) }
          Column (
                  modifier = Modifier.fillMaxWidth().wrapContentHeight()
              ) {
                  // The options and callbacks are rebuilt on every composition of this column.
                  val editorOptions = EditorBuilder.create(context).buildOption()
                  val editorCallbacks = EditorCallbacks()
                  // The editor state is received when the editor is initialized.
                  MelveNixComponent(
                      modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                      editorOption = editorOptions,
                      editorCallBacks = editorCallbacks,
                      onEditorInit = { state ->
                          editorState = state
                          setDirection(editorState)
                          onEditorReady(state)
                      }
                  )
              }
      }
  } catch (e : Exception){
      ZennonixTracker.ERROR_LOGGER.e(e)
  }
}

@JvmName("setRteToolBar")
fun setRTEToolBar(composeView: ComposeView, state : RTEditorState){
    // This replaces whatever the view showed with a toolbar bound to the given state, so the
    // toolbar drives that same editor.
    composeView.setContent {
        toolBar(editorState = state)
    }
}

@JvmName("restoreEditor")
fun updateRTEEditorContent(composeView: ComposeView, state: RTEditorState, onEditorReady: (RTEditorState) -> Unit) {
    try {
        composeView.setContent {
            // This starts from the supplied state instead of null, because this editor is restored
            // rather than created.
            var editorState by remember { mutableStateOf<RTEditorState?>(state) }
            Column(
                modifier = Modifier.fillMaxWidth().wrapContentHeight()
            ) {
                // The commands are read from the existing state, so the preview renders the
                // content that was already there.
                val commands = state.getEditorCommands()
                val theme = RteTheme()
                // The state passed to onClick shadows the outer state, and that clicked state is
                // the one given to setDirection and onEditorReady.
                RteEditorWithTheme(
                    modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                    commands = commands,
                    theme = theme,
                    isPreview = true,
                    onClick = { state ->
                        editorState = state
                        setDirection(editorState)
                        onEditorReady(state)
                    }
                )
            }
        }
    } catch (e: Exception) {
        ZennonixTracker.ERROR_LOGGER.e(e)
    }
}

package color_picker

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.workorder.SignedInApp
import melvenix.ui.RichTextEditorTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

// The full colour picker, from the rich-text editor's colour menu ("More Colors") on an estimate's send screen,
// driven through Compose's semantics tree.
@RunWith(RobolectricTestRunner::class)
class ColorPickerTest {

    @Test
    fun moreColorsOpensTheFullPickerWhoseColourReachesTheEditor() {
        System.setProperty("java.vm.name", "Dalvik")
        SignedInApp().synced().use {
            val (screen, editor) = RichTextEditorTest.editorOnSendScreen()
            // The user taps the editor (the host's WebView has no size to take focus): the toolbar shows
            editor.onFocusChangeListener.onFocusChange(editor, true)
            SignedInApp.await { screen.binding.rteToolbarCompose.visibility == View.VISIBLE }
            // From here Compose's frames come only as the test moves the main looper's clock (else
            // one idle of the looper runs frame after frame while the pop-ups redraw)
            ShadowChoreographer.setPaused(true)
            frames()
            val toolbar = composeRoots(screen.binding.rteToolbarCompose).single()
            // The toolbar's buttons in order, until one opens the colour menu (its icons have no labels)
            val buttons = nodes(toolbar).filter { it.config.contains(SemanticsActions.OnClick) }
            for (button in buttons) {
                if (node("More Colors") != null) break
                click(button)
            }
            click(node("More Colors") ?: error("no colour menu in ${buttons.size} buttons"))
            val hex = node("Hex") ?: error("no colour picker")
            hex.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("#0000FF"))
            frames()
            click(node("Apply")!!)
            SignedInApp.await { shadowOf(editor).lastEvaluatedJavascript == "setFontColor(\"#0000FF\")" }
            assertEquals(null, node("Apply"))
        }
    }

    /** Moves the main looper's clock by half a second, frame by frame */
    private fun frames() = repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }

    private fun click(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        frames()
    }

    /** The node with the text or description on any window (the toolbar, its pop-ups and dialogs) */
    private fun node(label: String): SemanticsNode? {
        val windows = WindowManagerGlobal.getInstance()
        return windows.viewRootNames.mapNotNull { windows.getRootView(it) }.flatMap { composeRoots(it) }.flatMap { nodes(it) }.firstOrNull {
            it.config.getOrNull(SemanticsProperties.Text)?.any { text -> text.text == label } == true ||
                it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(label) == true
        }
    }

    private fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The merged semantics nodes of the root, in order */
    private fun nodes(root: ViewRootForTest): List<SemanticsNode> {
        fun walk(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { walk(it) }
        return walk(root.semanticsOwner.rootSemanticsNode)
    }
}

/*
 * Draws a prompt text editor that fills the screen background inside padded bounds, takes focus
 * when first shown, and switches the text toolbar its field sees according to enabled. The class
 * keeps only settings from its constructor. The text state and change callback pass unchanged to
 * PromptEditorField, so edits return to the caller instead of being held here.
 */
package generativeai.view.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize as f
import androidx.compose.foundation.layout.windowInsetsPadding as h
import androidx.compose.foundation.layout.safeDrawing as o
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalTextToolbar
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.compose.ui.text.input.TextFieldValue as TextValue
import app.ui.theme.fluxColors as appColors

class PromptEditorContent(
    private val enabled: Boolean,
    private val maxLines: Int,
    private val colors: GenerateContentColors,
    private val state: MutableState<TextValue>,
    private val onValueChange: (String) -> Unit,
    private val content: @Composable () -> Unit
) {

    // Renders the prompt editor inside the scaffold's content area.
    @Composable
    fun renderPromptEditor(contentPadding: PaddingValues) {
        // remember keeps one FocusRequester across recompositions, so the requester handed to
        // PromptEditorField is the same one focused below.
        val focusRequester = remember { FocusRequester() }

        // Runs once when the editor enters the composition
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }

        // Scaffold padding is applied first, then only the horizontal safe-drawing insets, so top
        // and bottom spacing come from contentPadding alone.
        val modifier = Modifier
            .padding(contentPadding)
            .h(WindowInsets.o.only(WindowInsetsSides.Horizontal))

        Box(modifier = modifier) {
            ConstraintLayout(
                modifier = Modifier
                    .f()
                    .background(appColors().screenBackground)
            ) {
                val (editorRef) = createRefs()
                // Replaces the platform default only while the editor is enabled
                val localOverride = remember(enabled) { if (enabled) HiddenToolbarState() else null }
                // A null override falls back to the toolbar already provided above, leaving the
                // field's toolbar as it was when disabled.
                CompositionLocalProvider(LocalTextToolbar provides (localOverride ?: LocalTextToolbar.current)) {
                    PromptEditorField(editorRef, focusRequester, colors, state, onValueChange, maxLines, content)
                }
            }
        }
    }
}

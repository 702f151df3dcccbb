package melvenix.ui

import editor.link.RTEditorState

/**
 * Callable for click handlers that applies the link with the toolbar argument set to Home.
 */
internal class ApplyLinkAction(
    private val editorState: RTEditorState,
) : () -> Unit {
    override fun invoke() {
        // The first parameter keeps its default value
        editorState.applyLink(toolbar = SecondaryToolbarUi.Home)
    }
}

package melvenix.ui

import editor.link.RTEditorState

/**
 * Suspend wrapper around toggleOL2, so callers need a coroutine or suspend context.
 */
suspend fun numberingListJob(editorState: RTEditorState) {
    editorState.toggleOL2()
}

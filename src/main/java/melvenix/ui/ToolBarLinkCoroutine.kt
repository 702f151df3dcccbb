/*
 * Inserts the given link with its text, clears the stored link info, then requests editor focus,
 * in that order.
 */
package melvenix.ui

import editor.link.RTEditorState

class ToolBarLinkCoroutine(
    private val editor: RTEditorState,
    private val link: String,
    private val text: String
) {

    suspend fun run() {
        editor.addLinkWithText2(link, text)
        editor.clearLinkInfo()
        editor.requestFocus()
    }
}

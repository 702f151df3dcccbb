/*
 * Wraps editor.insertHr2 in a suspend run, so it can only be called from a coroutine.
 */
package melvenix.ui

import editor.link.RTEditorState

class HorizontalLineCoroutine(private val editor: RTEditorState) {

    suspend fun run() {
        editor.insertHr2()
    }
}

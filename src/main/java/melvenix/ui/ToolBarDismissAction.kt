/*
 * Clears the editor's colour info whenever resetState runs and keeps no state of its own.
 */
package melvenix.ui

import editor.link.RTEditorState

class ToolBarDismissAction(private val editor: RTEditorState) {

    fun resetState() {
        editor.clearColorInfo()
    }
}
